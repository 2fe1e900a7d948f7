package net.drarara.cloud.auth2.client.exception;

/**
 * 请求开放平台时的异常
 */
public class OpenCampusException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message 异常信息
	 */
	public OpenCampusException(String message) {
		super(message);
	}

	/**
	 * @param message 异常信息
	 * @param cause 原始异常
	 */
	public OpenCampusException(String message, Throwable cause) {
		super(message, cause);
	}
}

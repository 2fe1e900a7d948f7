package net.drarara.cloud.auth2.client.utils.http;

/**
 * http请求的响应
 */
public class ResponseEntity {
	private final String body;

	/**
	 * @param body 响应体
	 */
	public ResponseEntity(String body) {
		this.body = body;
	}

	/**
	 * @return 响应体
	 */
	public String getBody() {
		return body;
	}
}

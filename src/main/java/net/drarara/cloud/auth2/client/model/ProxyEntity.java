package net.drarara.cloud.auth2.client.model;

/**
 * 代理配置实体类
 */
public class ProxyEntity {
	/**
	 * 代理地址
	 */
	private String proxyHost;

    /**
     * 代理端口
     */
	private int proxyPort;

	/**
	 * 代理用户名
	 */
	private String proxyAuthUser;
	
	/**
	 * 代理密码
	 */
	private String proxyAuthPassword;

	/**
	 * 无参构造器
	 */
	public ProxyEntity(){}

	/**
	 * 访问代理构造器
	 * @param proxyHost 代理host地址
	 * @param proxyPort 代理端口
	 * @param proxyAuthUser 代理用户名
	 * @param proxyAuthPassword 代理密码
	 */
	public ProxyEntity(String proxyHost, int proxyPort, String proxyAuthUser, String proxyAuthPassword) {
		// Values are stored as given. The no-argument constructor leaves the strings null and the
		// port 0.
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxyAuthUser = proxyAuthUser;
		this.proxyAuthPassword = proxyAuthPassword;
	}
}

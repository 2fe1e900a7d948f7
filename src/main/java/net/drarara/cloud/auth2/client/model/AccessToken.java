package net.drarara.cloud.auth2.client.model;

import org.json.JSONObject;

/**
 * 开放平台 access_token 接口返回的令牌实体
 */
public class AccessToken {
	private String accessToken;
	private String refreshToken;
	private long expiresIn;

	/**
	 * 解析 access_token 接口的响应
	 * @param body 响应的JSON串
	 * @throws org.json.JSONException 响应中没有access_token(如错误响应)
	 */
	public AccessToken(String body) {
		JSONObject json = new JSONObject(body);
		this.accessToken = json.getString("access_token");
		this.refreshToken = json.optString("refresh_token", null);
		this.expiresIn = json.optLong("expires_in");
	}

	/**
	 * @return access_token
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * @return 用于申请新的access_token的refresh_token
	 */
	public String getRefreshToken() {
		return refreshToken;
	}

	/**
	 * @return access_token的有效秒数
	 */
	public long getExpiresIn() {
		return expiresIn;
	}
}

package net.drarara.cloud.auth2.client.auth;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.drarara.cloud.auth2.client.exception.OpenCampusException;
import net.drarara.cloud.auth2.client.model.AccessToken;
import net.drarara.cloud.auth2.client.utils.HttpRequestUtils;
import net.drarara.cloud.auth2.client.utils.SysProps;

import org.apache.oltu.oauth2.common.message.types.GrantType;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 使用授权码授权模式的Oauth控制逻辑
 */
public class Oauth {

	private static final Logger log = LoggerFactory.getLogger(Oauth.class);

	/**
	 * Only getAccessToken() and setAccessToken() touch this field. The token-request methods
	 * return an AccessToken and never store into it.
	 */
	private String accessToken=null ;
	/**
	 * 应用的clientId
	 */
	private String clientId;
	private String clientSecret;
	private String baseUrl;

	private String response_type;
	/**
	 * 用户授权后的处理页面
	 */
	private String redirect_uri;

	/**
	 * 使用properties文件的baseURL创建新的oauth对象.
	 */
	public Oauth() {
		// Endpoint names are appended to this value directly, so the configured baseURL must
		// already end with the path separator.
		this.baseUrl  = SysProps.props.getString("baseURL");
	}
	

	/**
	 * @param baseUrl 基础地址.
	 */
	public Oauth(String baseUrl) {
		// This leaves clientId, clientSecret, response_type and redirect_uri null. Methods that trim
		// those fields then throw NullPointerException, so use the overloads that take them as
		// arguments.
		this.baseUrl = baseUrl;
	}

	/**
	 * 创建新的oauth对象
	 * @param baseUrl 基础地址
	 * @param clientId
	 * @param clientSecret 安全密钥.
	 * @param response_type 响应类型
	 * @param redirect_uri 用户授权后的处理回调地址
	 */
	public Oauth(String baseUrl, String clientId, String clientSecret, String response_type, String redirect_uri) {
		this.baseUrl = baseUrl;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.response_type = response_type;
		this.redirect_uri = redirect_uri;
	}
	
	/**
	 * Oauth2 授权接口 请求地址
	 * 
	 * @return 完整的授权接口的地址
	 */
	private String getAuthorizeBaseURL(){
		// This is a plain concatenation, so a base ending in "/" yields base + "authorize". Unlike
		// the token URL, the base is not trimmed here.
		return baseUrl + "authorize";
	}
	
	/**
	 * Oauth2 获取access_token接口 请求地址
	 * 
	 * @return 完整的获取access_token接口的地址
	 */
	private String getAccessTokenBaseURL(){
		// The trim keeps stray whitespace from the properties value out of the token endpoint URL.
		return baseUrl.trim() + "access_token";
	}

	/**
	 * 获取 一步授权的地址
	 * 此方法会直接使用配置的 response_type值
	 * 推荐使用 {@link #getAuthorizeURL(String, String, String)}
	 * 和 {@link #getAuthorizeURL(String, String, String, String, String)}
	 *
	 * @return  完整的授权接口的地址
	 * @throws OpenCampusException 抛出编码异常
	 */
	public String getAuthorizeURL() throws OpenCampusException {
		try {
			// Only redirect_uri is URL-encoded. clientId and response_type are trimmed and
			// inserted as they are. A null in any of the three fields throws NullPointerException.
			String url = getAuthorizeBaseURL() + "?client_id=" + clientId.trim() + "&redirect_uri=" +
					URLEncoder.encode(redirect_uri.trim(), "UTF-8")  + "&response_type="+ response_type.trim() ;
			log.debug("\u8fdb\u884c\u8bbf\u95ee\u6388\u6743,\u83b7\u53d6\u8bf7\u6c42\u5730\u5740:{}", url);
			return url;
		} catch (UnsupportedEncodingException e) {
			log.error("\u89e3\u6790redirect_uri\u9519\u8bef,\u8bf7\u5728config.properties\u4e2d\u68c0\u67e5\u6b64\u914d\u7f6e\u9879");
			throw new OpenCampusException("\u89e3\u6790recirect_uri\u9519\u8bef,", e);
		}
	}

	/**
	 * 获取授权的地址.
	 * @param responseType 响应类型
	 * @param state 给客户端使用的自定义数据.
	 * @param scope openapi接口授权基础接口中配置的需要获取授权的接口
	 * @return 组装后的地址.
	 */
	public String getAuthorizeURL(String responseType , String state, String scope) throws OpenCampusException {
		try {
			// redirect_uri comes from the field and is trimmed and encoded. state and scope are
			// encoded and responseType is appended as it is; a null one appears as the text "null".
			String url = getAuthorizeBaseURL() + "?client_id=" + clientId.trim() + "&redirect_uri=" +
					URLEncoder.encode(redirect_uri.trim(), "UTF-8") + "&response_type="+ responseType +
					"&state="+ URLEncoder.encode(String.valueOf(state), "UTF-8") + "&scope="+ URLEncoder.encode(String.valueOf(scope), "UTF-8");
			log.debug("\u8fdb\u884c\u8bbf\u95ee\u6388\u6743,\u83b7\u53d6\u8bf7\u6c42\u5730\u5740:{}" , url );
			return url;
		} catch (UnsupportedEncodingException e) {
			log.error("\u89e3\u6790redirect_uri\u9519\u8bef,\u8bf7\u68c0\u67e5\u6b64\u914d\u7f6e\u9879");
			throw new OpenCampusException("\u89e3\u6790recirect_uri\u9519\u8bef,", e);
		}
	}

	/**
	 * 获取授权的地址(传递redirct_uri).
	 * @param responseType 响应类型
	 * @param state 给客户端使用的自定义数据.
	 * @param scope openapi接口授权基础接口中配置的需要获取授权的接口
	 * @return 组装后的地址.
	 */
	public String getAuthorizeURL(String redirect_uri, String responseType , String state, String scope) throws OpenCampusException {
		try {
			// The redirect_uri argument is encoded but not trimmed. URLEncoder throws
			// NullPointerException for null.
			String url = getAuthorizeBaseURL() + "?client_id=" + clientId.trim() + "&redirect_uri=" +
					URLEncoder.encode(redirect_uri, "UTF-8")  + "&response_type="+ responseType +
					"&state="+ URLEncoder.encode(String.valueOf(state), "UTF-8") + "&scope="+ URLEncoder.encode(String.valueOf(scope), "UTF-8");
			log.debug("\u8fdb\u884c\u8bbf\u95ee\u6388\u6743,\u83b7\u53d6\u8bf7\u6c42\u5730\u5740:{}" , url );
			return url;
		} catch (UnsupportedEncodingException e) {
			log.error("\u89e3\u6790redirect_uri\u9519\u8bef,\u8bf7\u5728config.properties\u4e2d\u68c0\u67e5\u6b64\u914d\u7f6e\u9879");
			throw new OpenCampusException("\u89e3\u6790recirect_uri\u9519\u8bef,", e);
		}
	}

	/**
	 * 获取授权的地址(传递clientId, redirct_uri).
	 * @param client_id 开放平台appId
	 * @param responseType 响应类型
	 * @param state 给客户端使用的自定义数据.
	 * @param scope openapi接口授权基础接口中配置的需要获取授权的接口
	 * @return 组装后的地址.
	 */
	public String getAuthorizeURL(String client_id, String redirect_uri, String responseType , String state, String scope) throws OpenCampusException {
		// This side effect makes later getAccessTokenByCode(code) and refresh calls use this id.
		// It is stored untrimmed, but those calls trim it.
		this.clientId = client_id;
		try {
			String url = getAuthorizeBaseURL() + "?client_id=" + client_id + "&redirect_uri=" +
					URLEncoder.encode(redirect_uri, "UTF-8")  + "&response_type="+ responseType +
					"&state="+ URLEncoder.encode(String.valueOf(state), "UTF-8") + "&scope="+ URLEncoder.encode(String.valueOf(scope), "UTF-8");
			log.debug("\u8fdb\u884c\u8bbf\u95ee\u6388\u6743,\u83b7\u53d6\u8bf7\u6c42\u5730\u5740:{}" , url );
			return url;
		} catch (UnsupportedEncodingException e) {
			log.error("\u89e3\u6790redirect_uri\u9519\u8bef,\u8bf7\u5728config.properties\u4e2d\u68c0\u67e5\u6b64\u914d\u7f6e\u9879");
			throw new OpenCampusException("\u89e3\u6790recirect_uri\u9519\u8bef,", e);
		}
	}


	/**
	 * 根据code 和 配置的参数 获取 access_token.
	 *
	 * @param code 授权码
	 * @return AccessToken 实体
	 * @throws  OpenCampusException 请求异常.
	 */
	public AccessToken getAccessTokenByCode(String code) throws OpenCampusException {
		//准备post数据
		Map<String, Serializable> params = new HashMap<>();
		// The map is built before the code is checked. If clientId, clientSecret or redirect_uri is
		// null, trim() throws NullPointerException rather than OpenCampusException.
		params.put("code", code);
		params.put("client_id", clientId.trim());
		params.put("client_secret",clientSecret.trim());
		params.put("grant_type", GrantType.AUTHORIZATION_CODE.toString());
		params.put("redirect_uri",redirect_uri.trim());

		// A null code, or one of 3 characters or fewer, is rejected before any request is sent.
		if(code != null && code.length() > 3) {
			// The first three characters are masked with one "*", so "abcdef" is logged as "*def".
			log.debug("\u83b7\u53d6code:{}", code.replaceFirst("^.{1,3}", "*" ));
		} else {
			throw new OpenCampusException("invalid code value:" + code);
		}

		return getAccessToken(params);
	}

	/**
	 * 根据code 和传入参数 获取 access_token.
	 * @param client_id 应用的id
	 * @param client_secret 应用密钥
	 * @param redirect_uri 重定向地址
	 * @param code 授权码
	 * @return AccessToken 实体
	 * @throws  OpenCampusException 请求异常.
	 */
	public AccessToken getAccessTokenByCode(String client_id, String client_secret,String redirect_uri, String code) throws OpenCampusException {
		//准备post数据
		Map<String, Serializable> params = new HashMap<>();
		// All values are sent exactly as passed: none are trimmed and none are checked for null.
		params.put("code", code);
		params.put("client_id", client_id);
		params.put("client_secret",client_secret);
		params.put("grant_type", GrantType.AUTHORIZATION_CODE.toString());
		params.put("redirect_uri",redirect_uri);

		if(code != null && code.length() > 3) {
			log.debug("\u83b7\u53d6code:{}", code.replaceFirst("^.{1,3}", "*" ));
		} else {
			throw new OpenCampusException("invalid code value:" + code);
		}

		return getAccessToken(params);
	}

	/**
	 * 向授权接口发送请求,并解析调用
	 * @param params 请求参数
	 * @return AccessToken 实体
	 * @throws  OpenCampusException 请求异常.
	 */
	private AccessToken getAccessToken(Map<String, Serializable> params) throws OpenCampusException {

		//发送请求
		try {
			// The raw response body is handed to AccessToken, so parse failures land in the
			// generic catch below.
			return new AccessToken(HttpRequestUtils.sendHttpRequestForm(getAccessTokenBaseURL(), params));

		} catch (IOException e) {
			// The IOException is logged with its stack trace. The rethrown exception carries only
			// its message, not the cause.
			log.error("\u8bf7\u6c42\u5f00\u653e\u5e73\u53f0\u8d85\u65f6(getAccessTokenByCode),\u9519\u8bef\u5806\u6808:", e);
			throw new OpenCampusException("\u8bf7\u6c42\u5f00\u653e\u5e73\u53f0\u8d85\u65f6," + e.getMessage());
		} catch (Exception e) {
			//日志中不输出密钥
			Map<String, Serializable> logParams = new HashMap<>(params);
			// Removing from a copy leaves params unchanged. code and redirect_uri still appear in
			// the log.
			logParams.remove("client_secret");
			JSONObject jsonObject = new JSONObject(logParams);
			log.error("\u8bf7\u6c42\u5f00\u653e\u5e73\u53f0\u9519\u8bef(getAccessTokenByCode),\u8bf7\u6c42\u53c2\u6570(JSON\u5f62\u5f0f\u5c55\u793a):{};\u9519\u8bef\u5806\u6808:", jsonObject.toString(), e);
			throw new OpenCampusException("\u8bf7\u6c42\u5f00\u653e\u5e73\u53f0\u9519\u8bef\uff1a" + e.getMessage());
		}
	}

	/**
	 * 根据refresh_token 申请新的access_token
	 * @param refreshToken 用于申请新的access_token的授权码
	 * @return AccessToken 实体
	 * @throws  OpenCampusException 请求异常.
	 */
	public AccessToken getAccessTokenByRefreshToken(String refreshToken) throws OpenCampusException {
		// Unlike the code flow, refreshToken is not checked; a null is put into the form as it is.
		Map<String, Serializable> params = new HashMap<>();
		params.put("client_id", clientId.trim());
		params.put("client_secret",clientSecret.trim());
		params.put("grant_type", GrantType.REFRESH_TOKEN.toString());
		params.put("redirect_uri",redirect_uri.trim());
		// The same GrantType constant serves as both the grant_type value and the name of the
		// token parameter.
		params.put(GrantType.REFRESH_TOKEN.toString(),refreshToken);
		//发送请求
		try {
			// IOException is not handled separately here; every failure goes through the single
			// catch below.
			return new AccessToken(HttpRequestUtils.sendHttpRequestForm(getAccessTokenBaseURL(), params));

		} catch (Exception e) {
			//日志中不输出密钥和refresh_token
			Map<String, Serializable> logParams = new HashMap<>(params);
			logParams.remove("client_secret");
			// The refresh token is removed from the log copy as well as the secret.
			logParams.remove(GrantType.REFRESH_TOKEN.toString());
			JSONObject jsonObject = new JSONObject(logParams);
			log.error("\u8bf7\u6c42\u5f00\u653e\u5e73\u53f0\u9519\u8bef(getAccessTokenByRefreshToken),\u8bf7\u6c42\u53c2\u6570(JSON\u5f62\u5f0f\u5c55\u793a):{};\u9519\u8bef\u5806\u6808:", jsonObject.toString(), e);
			throw new OpenCampusException("\u8bf7\u6c42\u73a9\u6821\u5f00\u653e\u5e73\u53f0\u9519\u8bef\uff1a" + e.getMessage());
		}
	}

	/**
	 * 获取当前方案下的accessToken
	 * @return accessToken
	 */
	public String  getAccessToken() {
		// This returns null until setAccessToken is called.
		return accessToken;
	}

	/**
	 * 设置 acccessToken
	 * @param accessToken accessToken
	 */
	public void setAccessToken(String accessToken){
		this.accessToken = accessToken;
	}
}

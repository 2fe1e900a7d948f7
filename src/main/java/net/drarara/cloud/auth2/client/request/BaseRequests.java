package net.drarara.cloud.auth2.client.request;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

import net.drarara.cloud.auth2.client.utils.HttpRequestUtils;
import net.drarara.cloud.auth2.client.utils.SysProps;
import net.drarara.cloud.auth2.client.utils.http.ResponseEntity;

/**
 * sdk的请求结构抽象
 */
public abstract class BaseRequests {
    /**
     * access_token权签，通过access_token获取用户信息
     */
    private String  accessToken;

    /**
     * 无参构造器
     */
    public BaseRequests() { }

    /**
     * 构造器
     * @param accessToken authentication方案在service端的签权
     */
    public BaseRequests(String accessToken) {
        // getRequestURL appends this token to every request URL as a query parameter.
        this.accessToken = accessToken;
    }

    /**
     * 获取包含access_token的baseURL
     * @param relativePath 相对地址
     * @return baseURL + access_token +参数列表
     */
    protected String getRequestURL(String relativePath) {
    	// The separator depends on whether relativePath already has a query. "info" gives
    	// "info?access_token=T" and "info?a=1" gives "info?a=1&access_token=T". The token is not
    	// encoded, and a null token appends "null".
    	String access_token_str = relativePath.indexOf("?") ==-1 ? "?access_token=":"&access_token=";
        // baseURL is read from the properties and trimmed on every call.
        return SysProps.props.getString("baseURL").trim() +relativePath +access_token_str+accessToken ;
    }

    /**
     * 获取包含accessToken的base url
     * @param relativePath 相对地址
     * @return baseURL + 相对地址 + "/" + access_token
     */
    @Deprecated
    protected String getRequestCaptchaURL(String relativePath) {
        // Here the token is the last path segment instead of a query parameter.
        return SysProps.props.getString("baseURL").trim() +relativePath+ "/" + accessToken;
    }

    /**
     * post 请求
     * @param relativePath 相对路径
     * @param paramMap 参数列表
     * @return 响应结果
     */
    protected String post(String relativePath, Map<String,Serializable> paramMap){
        // On IOException the stack trace is printed and null is returned, so callers must handle
        // null.
        try {
            return HttpRequestUtils.sendHttpRequestForm(getRequestURL(relativePath),paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * post 请求
     * @param relativePath 相对路径
     * @param paramMap 参数列表
     * @return 响应结果
     */
    protected ResponseEntity post2(String relativePath, Map<String, Serializable> paramMap) {
        // A null headers map is passed straight through to formRequest.
        return post2(relativePath, paramMap, null);
    }

    /**
     * post 请求
     * @param relativePath 相对路径
     * @param paramMap 参数列表
     * @return 响应结果
     */
    protected ResponseEntity post2(String relativePath, Map<String, Serializable> paramMap,
                                   Map<String, String> headers) {
        try {
            return HttpRequestUtils.formRequest(getRequestURL(relativePath), paramMap, headers);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get 请求
     * @param relativePath 相对路径
     * @return 响应结果
     */
    protected String get(String relativePath) {
        ResponseEntity response = get2(relativePath);
        return response == null ? null : response.getBody();
    }

    /**
     * get 请求
     * @param relativePath 相对路径
     * @return 响应结果
     */
    protected ResponseEntity get2(String relativePath) {
        try {
            // This returns null on IOException, like the other request methods.
            return HttpRequestUtils.get(getRequestURL(relativePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * get 请求
     * @param relativePath 相对路径
     * @return inputStream
     */
    protected InputStream getInPutStream(String relativePath){
        try {
            return HttpRequestUtils.getInPutStream(getRequestURL(relativePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return null;
    }

    protected ResponseEntity postJSON(String relativePath, String data, Map<String, String> headers){
        try {
            // The token reaches the server only through the URL; the headers are the caller's
            // alone.
            return HttpRequestUtils.sendJson(getRequestURL(relativePath), data, headers);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 返回单独的xml格式(用户获取captcha等唯一的信息)
     * @return xml格式字符串
     * 目前其废弃不推荐使用
     */
    @Deprecated
    public String responseXML() {
        // This always returns null.
        return null;
    }

    public void setAccessToken(String accessToken) {
        // The change affects only URLs built after this call.
        this.accessToken = accessToken;
    }
}

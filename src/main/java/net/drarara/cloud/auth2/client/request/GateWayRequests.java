package net.drarara.cloud.auth2.client.request;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.drarara.cloud.auth2.client.utils.HttpRequestUtils;
import net.drarara.cloud.auth2.client.utils.SysProps;
import net.drarara.cloud.auth2.client.utils.http.ResponseEntity;

/**
 * gate-way sdk的请求结构抽象
 */
public abstract class GateWayRequests {
    /**
     * access_token权签，通过access_token获取用户信息
     */
    private String accessToken;

    /**
     * 构造函数
     */
    public GateWayRequests() {
    }

    /**
     * 构造器
     * @param accessToken authentication方案在service端的签权
     */
    public GateWayRequests(String accessToken) {
        // Gateway requests send this token in the Authorization header, not in the URL.
        this.accessToken = accessToken;
    }

    /**
     * 获取gateWay请求地址
     * @param relativePath 相对地址
     * @return gateWayUrl + 相对地址
     */
    protected String getRequestURL(String relativePath) {
        // Unlike BaseRequests, the URL carries no token. gateWayUrl is read and trimmed on every
        // call.
        return SysProps.props.getString("gateWayUrl").trim() + relativePath;
    }

    /**
     * 获取包含accessToken的gateWay地址
     * @param relativePath 相对地址
     * @return gateWayUrl + 相对地址 + "/" + access_token
     */
    @Deprecated
    protected String getRequestCaptchaURL(String relativePath) {
        // This deprecated form puts the token in the path, as in BaseRequests.
        return SysProps.props.getString("gateWayUrl").trim() + relativePath + "/" + accessToken;
    }

    /**
     * post 请求 To gateWay
     * @param relativePath 相对路径
     * @param paramMap 参数列表
     * @return 响应结果
     */
    protected String post(String relativePath, Map<String, Serializable> paramMap) {
        try {
            Map<String, String> requestHeaders = new HashMap<>();
            // The raw token is sent with no scheme prefix, alongside the fixed x-deepcloud-from
            // value "client".
            requestHeaders.put("Authorization", accessToken);
            requestHeaders.put("x-deepcloud-from", "client");
            return HttpRequestUtils.sendHttpRequestForm(getRequestURL(relativePath), paramMap, requestHeaders);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * post 请求 To gateWay
     * @param relativePath 相对路径
     * @param paramMap 参数列表
     * @return 响应结果
     */
    protected ResponseEntity post2(String relativePath, Map<String, Serializable> paramMap) {
        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Authorization", accessToken);
        requestHeaders.put("x-deepcloud-from", "client");

        // The three-argument overload adds the same two headers again, so passing them here
        // changes nothing.
        return post2(relativePath, paramMap, requestHeaders);
    }

    /**
     * post 请求 To gateWay
     * @param relativePath 相对路径
     * @param paramMap 参数列表
     * @param headers 额外的请求头
     * @return 响应结果
     */
    protected ResponseEntity post2(String relativePath, Map<String, Serializable> paramMap,
                                   Map<String, String> headers) {
        try {
            Map<String, String> requestHeaders = new HashMap<>();
            requestHeaders.put("Authorization", accessToken);
            requestHeaders.put("x-deepcloud-from", "client");
            // The caller's headers are applied after the defaults, so they can override
            // Authorization or x-deepcloud-from. A null map adds nothing.
            if (headers != null) {
                requestHeaders.putAll(headers);
            }

            return HttpRequestUtils.formRequest(getRequestURL(relativePath), paramMap, requestHeaders);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get-request to gateWay
     * @param relativePath 相对路径
     * @return 响应结果
     */
    protected String get(String relativePath) {
        ResponseEntity response = get2(relativePath);
        return response == null ? null : response.getBody();
    }

    /**
     * h5 get-request to gateWay
     * @param relativePath 相对路径
     * @return 响应结果
     */
    protected String getH(String relativePath) {
        // This behaves the same as get().
        ResponseEntity response = get2(relativePath);
        return response == null ? null : response.getBody();
    }

    /**
     * get-request to gateWay
     * @param relativePath 相对路径
     * @return 响应结果
     */
    protected ResponseEntity get2(String relativePath) {
        try {
            Map<String, String> requestHeaders = new HashMap<>();
            requestHeaders.put("Authorization", accessToken);
            requestHeaders.put("x-deepcloud-from", "client");

            // On IOException this returns null after printing the stack trace.
            return HttpRequestUtils.get(getRequestURL(relativePath), requestHeaders);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get-request to gateWay
     * @param relativePath 相对路径
     * @return inputStream
     */
    protected InputStream getInPutStream(String relativePath) {
        try {
            // This request carries neither the Authorization header nor x-deepcloud-from.
            return HttpRequestUtils.getInPutStream(getRequestURL(relativePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * post request to gateway
     * @param relativePath 相对路径
     * @param data 请求体数据
     * @param headers 请求头key-value集合
     * @return 响应结果
     */
    protected ResponseEntity postJSON(String relativePath, String data, Map<String, String> headers) {
        try {
            // Only the caller's headers are sent, so Authorization is present only if the caller
            // includes it.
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

    /**
     * 设置签权码
     * @param accessToken 签权
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

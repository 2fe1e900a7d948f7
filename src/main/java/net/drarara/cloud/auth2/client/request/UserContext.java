/*
 * Fetches user profile data from the gateway using the token given at construction, and returns
 * each response body as a string. Each URL is gateWayUrl, then a service prefix read from
 * SysProps, then a fixed path. The inherited get sends the token as the Authorization header and
 * returns null if the request throws IOException.
 */
package net.drarara.cloud.auth2.client.request;

import net.drarara.cloud.auth2.client.utils.SysProps;

/**
 * 用户上下文信息查询
 **/
public class UserContext extends GateWayRequests {

    /**
     * 用户上下文 构造函数
     * @param accessToken 签权
     */
    public UserContext(String accessToken) {
        // Later calls use this token until setAccessToken replaces it.
        super(accessToken);
    }

    /**
     * 查询用户基本的信息
     *
     * @return json形式的用户信息
     */
    public String getPrivateUserInfo() {
        return get(SysProps.props.getString("ucenterService") + "resource/user/info");
    }

    /**
     * 查询用户基本的信息H5接口
     *
     * @return json形式的用户信息
     */
    public String getUserInfo() {

        // getH sends the same request as get. This path starts with a slash, whereas the
        // ucenterService paths do not.
        return getH(SysProps.props.getString("gatewayAuthService") + "/api/open/user/base");
    }
    
    /**
     * 查询用户的实名信息H5接口
     *
     * @return json形式的用户信息
     */
    public String getRealUserInfo() {

        return getH(SysProps.props.getString("gatewayAuthService") + "/api/open/user/rnuser");
    }

    /**
     * 获取用户的高级信息
     *
     * @return json形式的用户高级信息
     */
    public String getUserSenior() {
        return get(SysProps.props.getString("ucenterService") + "1/user/base_senior");
    }

    /**
     * 获取用户的高级信息
     *
     * @return json形式的用户高级信息
     */
    public String getUserSeniorNew() {
        return get(SysProps.props.getString("ucenterService") + "1/user/senior");
    }

    /**
     * 查询用户详细的信息
     *
     * @return json形式的用户详情
     */
    public String getDetailUserInfo() {
        return get(SysProps.props.getString("ucenterService") + "1/user/info/super");
    }
}

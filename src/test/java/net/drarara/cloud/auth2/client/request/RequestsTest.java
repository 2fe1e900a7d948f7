package net.drarara.cloud.auth2.client.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import net.drarara.cloud.auth2.client.Platform;
import net.drarara.cloud.auth2.client.auth.Oauth;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class RequestsTest {
    private static String token;
    private static final Map<String, Serializable> FORM = new HashMap<>();

    static class Base extends BaseRequests {
        Base(String accessToken) {
            super(accessToken);
        }
    }

    static class GateWay extends GateWayRequests {
        GateWay(String accessToken) {
            super(accessToken);
        }
    }

    @BeforeClass
    public static void signIn() throws Exception {
        Oauth oauth = new Oauth(Platform.start(), "app", "secret", "code", "http://localhost/callback");
        token = oauth.getAccessTokenByCode(Platform.code(oauth.getAuthorizeURL())).getAccessToken();
        FORM.put("name", "a b&c");
    }

    @Test
    public void userContextReadsUserInformationThroughTheGateway() {
        UserContext user = new UserContext(token);
        JSONObject info = new JSONObject(user.getPrivateUserInfo());
        assertEquals("app", info.getString("client_id"));
        assertEquals("/ucenter/resource/user/info", info.getString("path"));
        assertEquals("/auth/api/open/user/base", new JSONObject(user.getUserInfo()).getString("path"));
    }

    @Test
    public void baseRequestsSendTheTokenInTheURL() throws Exception {
        Base base = new Base(token);
        assertEquals("/api/item", new JSONObject(base.get("api/item?id=1")).getString("path"));
        assertEquals("a b&c", new JSONObject(base.post("api/item", FORM)).getJSONObject("posted").getString("name"));
        assertEquals("{\"n\":1}", new JSONObject(base.postJSON("api/item", "{\"n\":1}", null).getBody()).getString("posted"));
        try (Scanner stream = new Scanner(base.getInPutStream("api/file"), "UTF-8")) {
            assertEquals("/api/file", new JSONObject(stream.useDelimiter("\\A").next()).getString("path"));
        }
        assertNull(new Base("wrong").get2("api/item"));
        // a refused GET is reported as null, like the other helpers
        assertNull(new Base("wrong").get("api/item"));
    }

    @Test
    public void gateWayRequestsSendTheTokenInTheHeader() {
        GateWay gateWay = new GateWay(token);
        assertEquals("app", new JSONObject(gateWay.get("api/item")).getString("client_id"));
        assertEquals("a b&c", new JSONObject(gateWay.post2("api/item", FORM).getBody()).getJSONObject("posted").getString("name"));
        Map<String, String> headers = Collections.singletonMap("Authorization", token);
        assertEquals("{\"n\":1}", new JSONObject(gateWay.postJSON("api/item", "{\"n\":1}", headers).getBody()).getString("posted"));
        // the caller's headers come after the token's
        assertNull(gateWay.post2("api/item", FORM, Collections.singletonMap("Authorization", "wrong")));
        assertNull(new GateWay("wrong").get2("api/item"));
        assertNull(new GateWay("wrong").get("api/item"));
        assertNull(new GateWay("wrong").getH("api/item"));
    }
}

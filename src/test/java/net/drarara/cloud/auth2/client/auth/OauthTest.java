package net.drarara.cloud.auth2.client.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import net.drarara.cloud.auth2.client.Platform;
import net.drarara.cloud.auth2.client.exception.OpenCampusException;
import net.drarara.cloud.auth2.client.model.AccessToken;

import org.junit.Test;

public class OauthTest {
	private static final String REDIRECT = "http://localhost/callback?from=test";
	private static final String ENCODED_REDIRECT = "http%3A%2F%2Flocalhost%2Fcallback%3Ffrom%3Dtest";

	@Test
	public void authorizeURLsTakeTheirFieldsAndEncodeRedirectStateAndScope() throws OpenCampusException {
		Oauth oauth = new Oauth("http://platform/", " app ", "secret", " code ", " " + REDIRECT + " ");
		String base = "http://platform/authorize?client_id=";
		assertEquals(base + "app&redirect_uri=" + ENCODED_REDIRECT + "&response_type=code", oauth.getAuthorizeURL());
		assertEquals(base + "app&redirect_uri=" + ENCODED_REDIRECT + "&response_type=token&state=s%261&scope=read+write",
				oauth.getAuthorizeURL("token", "s&1", "read write"));
		assertEquals(base + "app&redirect_uri=+" + ENCODED_REDIRECT + "&response_type=code&state=s%3D2&scope=null",
				oauth.getAuthorizeURL(" " + REDIRECT, "code", "s=2", null));
		assertEquals(base + "other&redirect_uri=" + ENCODED_REDIRECT + "&response_type=code&state=s3&scope=read+write",
				oauth.getAuthorizeURL("other", REDIRECT, "code", "s3", "read write"));
		// the 5-argument form's client id stays for later calls
		assertEquals(base + "other&redirect_uri=" + ENCODED_REDIRECT + "&response_type=code", oauth.getAuthorizeURL());
	}

	@Test
	public void codesAreTradedForAccessTokens() throws Exception {
		Oauth oauth = new Oauth(Platform.start(), "app", "secret", "code", REDIRECT);
		AccessToken token = oauth.getAccessTokenByCode(Platform.code(oauth.getAuthorizeURL("code", "s", "read")));
		assertEquals(7200, token.getExpiresIn());
		// new Oauth() reads baseURL from config.properties
		AccessToken other = new Oauth().getAccessTokenByCode("app", "secret", REDIRECT, Platform.code(oauth.getAuthorizeURL()));
		assertNotEquals(token.getAccessToken(), other.getAccessToken());
	}

	@Test
	public void refreshTokensAreTradedForNewAccessTokens() throws Exception {
		Oauth oauth = new Oauth(Platform.start(), "app", "secret", "code", REDIRECT);
		AccessToken token = oauth.getAccessTokenByCode(Platform.code(oauth.getAuthorizeURL()));
		AccessToken refreshed = oauth.getAccessTokenByRefreshToken(token.getRefreshToken());
		assertNotEquals(token.getAccessToken(), refreshed.getAccessToken());
		assertNotEquals(token.getRefreshToken(), refreshed.getRefreshToken());
	}

	@Test
	public void shortCodesAreRefusedBeforeAnyRequest() throws Exception {
		Oauth oauth = new Oauth(Platform.start(), "app", "secret", "code", REDIRECT);
		assertEquals("invalid code value:null", assertThrows(OpenCampusException.class, () -> oauth.getAccessTokenByCode(null)).getMessage());
		assertEquals("invalid code value:abc", assertThrows(OpenCampusException.class,
				() -> oauth.getAccessTokenByCode("app", "secret", REDIRECT, "abc")).getMessage());
	}

	@Test
	public void codesAndRefreshTokensThePlatformRefusesEndInOpenCampusException() throws Exception {
		Oauth oauth = new Oauth(Platform.start(), "app", "secret", "code", REDIRECT);
		String code = Platform.code(oauth.getAuthorizeURL());
		assertThrows(OpenCampusException.class, () -> oauth.getAccessTokenByCode("app", "secret", "http://elsewhere/", code));
		// a code is used once, even after a refused try
		assertThrows(OpenCampusException.class, () -> oauth.getAccessTokenByCode(code));
		assertThrows(OpenCampusException.class, () -> oauth.getAccessTokenByRefreshToken("unknown"));
		// a null refresh token is sent and refused by the platform
		assertTrue(assertThrows(OpenCampusException.class, () -> oauth.getAccessTokenByRefreshToken(null)).getMessage().contains("400"));
	}
}

import java.net.HttpURLConnection;
import java.net.URL;

import net.drarara.cloud.auth2.client.auth.Oauth;
import net.drarara.cloud.auth2.client.exception.OpenCampusException;
import net.drarara.cloud.auth2.client.model.AccessToken;
import net.drarara.cloud.auth2.client.request.UserContext;
import net.drarara.cloud.auth2.client.utils.SysProps;

/**
 * The whole flow, from the authorize address to user information.
 * Arguments: client id, client secret, redirect URI.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Oauth oauth = new Oauth(SysProps.props.getString("baseURL"), args[0], args[1], "code", args[2]);
		try {
			String authorizeUrl = oauth.getAuthorizeURL();
			System.out.println("authorize address: " + authorizeUrl);

			// a browser follows the address once; the platform redirects it with the code
			HttpURLConnection browser = (HttpURLConnection) new URL(authorizeUrl).openConnection();
			browser.setInstanceFollowRedirects(false);
			String location = browser.getHeaderField("Location");
			System.out.println("redirected to: " + location);
			String code = location.replaceFirst(".*[?&]code=([^&]*).*", "$1");

			AccessToken token = oauth.getAccessTokenByCode(code);
			System.out.println("access token: " + token.getAccessToken() + ", expires in " + token.getExpiresIn() + " s");
			AccessToken refreshed = oauth.getAccessTokenByRefreshToken(token.getRefreshToken());
			System.out.println("refreshed access token: " + refreshed.getAccessToken());

			UserContext user = new UserContext(refreshed.getAccessToken());
			System.out.println("user info: " + user.getUserInfo());
			System.out.println("private user info: " + user.getPrivateUserInfo());
		} catch (OpenCampusException e) {
			System.out.println("refused: " + e.getMessage());
		}
	}
}

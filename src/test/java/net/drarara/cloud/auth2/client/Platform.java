package net.drarara.cloud.auth2.client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarara.cloud.auth2.client.utils.SysProps;
import openplatform.OpenPlatformStub;

/**
 * Starts the stand-in of the open platform (stubs/) once and points config.properties at it.
 */
public class Platform {
	private static String baseUrl;

	/**
	 * @return the stand-in's baseURL, also set as baseURL and gateWayUrl in config.properties
	 */
	public static synchronized String start() throws IOException {
		if (baseUrl == null) {
			baseUrl = "http://localhost:" + OpenPlatformStub.start(0).getAddress().getPort() + "/";
			SysProps.props.setProperty("baseURL", baseUrl);
			SysProps.props.setProperty("gateWayUrl", baseUrl);
		}
		return baseUrl;
	}

	/**
	 * Follows an authorize address once, as a browser would, without following its redirect.
	 * @return the code in the redirect's Location
	 */
	public static String code(String authorizeUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(authorizeUrl).openConnection();
		connection.setInstanceFollowRedirects(false);
		Matcher code = Pattern.compile("[?&]code=([^&]+)").matcher(connection.getHeaderField("Location"));
		code.find();
		return code.group(1);
	}
}

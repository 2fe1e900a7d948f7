package net.drarara.cloud.auth2.client.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import net.drarara.cloud.auth2.client.utils.http.ResponseEntity;

/**
 * 基于HttpURLConnection的http请求工具. 非2xx的响应以HttpURLConnection给出的IOException结束.
 */
public class HttpRequestUtils {

	/**
	 * 以application/x-www-form-urlencoded发送post请求
	 * @param url 请求地址
	 * @param params 参数列表
	 * @return 响应体
	 */
	public static String sendHttpRequestForm(String url, Map<String, Serializable> params) throws IOException {
		return formRequest(url, params, null).getBody();
	}

	/**
	 * 以application/x-www-form-urlencoded发送带请求头的post请求
	 * @param url 请求地址
	 * @param params 参数列表
	 * @param headers 请求头
	 * @return 响应体
	 */
	public static String sendHttpRequestForm(String url, Map<String, Serializable> params, Map<String, String> headers) throws IOException {
		return formRequest(url, params, headers).getBody();
	}

	/**
	 * 以application/x-www-form-urlencoded发送post请求
	 * @param url 请求地址
	 * @param params 参数列表, 值为null的参数以空值发送
	 * @param headers 请求头, 可为null
	 * @return 响应结果
	 */
	public static ResponseEntity formRequest(String url, Map<String, Serializable> params, Map<String, String> headers) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Serializable> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
			if (param.getValue() != null) {
				form.append(URLEncoder.encode(param.getValue().toString(), "UTF-8"));
			}
		}
		return post(url, "application/x-www-form-urlencoded;charset=UTF-8", form.toString(), headers);
	}

	/**
	 * 以application/json发送post请求
	 * @param url 请求地址
	 * @param data 请求体
	 * @param headers 请求头, 可为null
	 * @return 响应结果
	 */
	public static ResponseEntity sendJson(String url, String data, Map<String, String> headers) throws IOException {
		return post(url, "application/json;charset=UTF-8", data, headers);
	}

	/**
	 * get 请求
	 * @param url 请求地址
	 * @return 响应结果
	 */
	public static ResponseEntity get(String url) throws IOException {
		return get(url, null);
	}

	/**
	 * 带请求头的get 请求
	 * @param url 请求地址
	 * @param headers 请求头, 可为null
	 * @return 响应结果
	 */
	public static ResponseEntity get(String url, Map<String, String> headers) throws IOException {
		return new ResponseEntity(read(open(url, headers).getInputStream()));
	}

	/**
	 * get 请求
	 * @param url 请求地址
	 * @return 响应体的输入流
	 */
	public static InputStream getInPutStream(String url) throws IOException {
		return open(url, null).getInputStream();
	}

	private static ResponseEntity post(String url, String contentType, String body, Map<String, String> headers) throws IOException {
		HttpURLConnection connection = open(url, headers);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", contentType);
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return new ResponseEntity(read(connection.getInputStream()));
	}

	private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return connection;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}

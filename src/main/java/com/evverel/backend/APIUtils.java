package com.evverel.backend;

import com.evverel.network.utils.Signature;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * What the old backend needs of HTTP: a client, query strings, response bodies and the request
 * signature.
 */
public final class APIUtils {

	private static final String UTF_8 = "UTF-8";

	private APIUtils() {
	}

	public static HttpClient createHttpClient() {
		return new DefaultHttpClient();
	}

	/**
	 * Appends the parameters as a URL-encoded query string; without parameters the URL is kept.
	 */
	public static String addParametersToUrl(final String url, final List<NameValuePair> params) {
		final StringBuilder result = new StringBuilder(url);
		char separator = url.contains("?") ? '&' : '?';
		try {
			for (final NameValuePair param : params) {
				result.append(separator).append(URLEncoder.encode(param.getName(), UTF_8)).append('=')
						.append(URLEncoder.encode(param.getValue(), UTF_8));
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return result.toString();
	}

	public static String convertStreamToString(final InputStream in) throws IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(in, UTF_8));
		final StringBuilder result = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			result.append(line).append('\n');
		}
		return result.toString();
	}

	/**
	 * The HMAC of the method, host, path and parameters, signed as the main version signs its
	 * requests.
	 */
	public static String generateHash(final String method, final String host, final String path,
			final List<NameValuePair> params) {
		final Map<String, String> values = new HashMap<String, String>();
		for (final NameValuePair param : params) {
			values.put(param.getName(), param.getValue());
		}
		return Signature.generateHash(method, host, path, values);
	}
}

/*
 * Reads a JSON object from a URL and answers lookups on it, with typed helpers for strings, ints
 * with a default, and URLs resolved against a base URL. If loading fails the map stays null, so
 * every lookup returns null, or the default for getInt.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public final class UrlConfig {

	private JSONObject map;

	public UrlConfig() {
		map = null;
	}

	public UrlConfig(URL config) {
		map = null;
		load(config);
	}

	private UrlConfig load(URL configUrl) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(configUrl.openStream(), "UTF-8"))) {
			map = (JSONObject)JSONValue.parse(in);
		} catch (IOException | NullPointerException ex) {
			System.out.println("Could not open stream to URL: " + configUrl);
		}
		return this;
	}

	public final Object get(Object id) {
		return (map != null) ? map.get(id) : null;
	}

	public final String getString(Object id) {
		return (String)get(id);
	}
	
	public final int getInt(Object id, int defaultValue) {
		Number n = (Number)get(id);
		Integer i = (n == null) ? null : Integer.valueOf(n.intValue());
		return (i == null) ? defaultValue : i.intValue();
	}

	public final URL getUrl(Object id, URL baseUrl) {
		return resolveUrl(getString(id), baseUrl);
	}

	private static URL resolveUrl(String address, URL configUrl) {
		URL url = null;
		if ((address != null) && !("".equals(address))) {
			String full = address;
			// An address starting with "/" keeps only the base's protocol, host and port, dropping
			// its path; the port part is left out when getPort returns -1.
			if (address.startsWith("/")) {
				full = configUrl.getProtocol() + "://" + configUrl.getHost()
					+ (configUrl.getPort() < 0 ? "" : ":" + configUrl.getPort()) + full;
			} else if (!full.startsWith("http://") && !full.startsWith("https://")) {
				// Other relative addresses are appended to the base URL's full text as they are,
				// with no separator added.
				full = configUrl + full;
			}
			try {
				url = new URL(full);
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			}
		}
		return url;
	}

}

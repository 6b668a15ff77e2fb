/*
 * Performs one blocking HTTP exchange through HttpURLConnection and returns its status, headers
 * and body text. Callers set the fields through the setters and then call execute, which reads
 * them all once. Parameters are URL-encoded into the query for GET; for other methods they become
 * the body unless post text was set, which then takes its place. The response is read whole as
 * UTF-8, and any IOException comes back as ConnectionException.
 */
package cn.jc258.android.net.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One HTTP request as a Protocol describes it: method, headers, parameters (in the query for GET,
 * as a form body for other methods when there is no post text), post text and gzip.
 */
public class NetworkConnection {

	/**
	 * Thirty seconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 30000;

	private String url;
	private Method method = Method.GET;
	private HashMap<String, String> headers = null;
	private HashMap<String, String> parameters = null;
	private String postText = null;
	private boolean gzipEnabled = false;

	public NetworkConnection(String url) {
		this.url = url;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public void setHeaderList(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public void setParameters(HashMap<String, String> parameters) {
		this.parameters = parameters;
	}

	public void setPostText(String postText) {
		this.postText = postText;
	}

	public void setGzipEnabled(boolean gzipEnabled) {
		this.gzipEnabled = gzipEnabled;
	}

	public ConnectionResult execute() throws ConnectionException {
		try {
			String query = parameters == null ? null : encode(parameters);
			String target = url;
			String body = postText;
			// Example: url "x?a=1" with parameters {b: "c d"} becomes "x?a=1&b=c+d" under GET;
			// under another method with no post text, the body is "b=c+d".
			if (query != null && method == Method.GET) {
				target += (target.contains("?") ? "&" : "?") + query;
			} else if (query != null && body == null) {
				body = query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (gzipEnabled) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			// A body is written only for methods other than GET, so post text set on a GET request
			// is not sent.
			if (body != null && method != Method.GET) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			ConnectionResult result = new ConnectionResult();
			result.status = conn.getResponseCode();
			result.headerMap = conn.getHeaderFields();
			// Statuses of 400 and up are read from the error stream, so error bodies still reach
			// the caller; that stream may be null, which leaves body null.
			InputStream in = result.status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				// Decompression follows the response's Content-Encoding header, whether or not
				// gzip was asked for.
				if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
					in = new GZIPInputStream(in);
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					bytes.write(buf, 0, n);
				}
				in.close();
				result.body = bytes.toString("UTF-8");
			}
			conn.disconnect();
			return result;
		} catch (IOException e) {
			throw new ConnectionException(e);
		}
	}

	private static String encode(HashMap<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		// The pairs come in HashMap order, which is unspecified.
		for (Map.Entry<String, String> p : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}

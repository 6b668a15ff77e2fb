/*
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on the loopback
 * that speaks BaseProtocol's format. It decodes each posted body with the project's EncryptTool and
 * key, dispatches on req.name to the handler that a Requests class registered, and answers
 * {"resp":{"data":…}}, {"resp":{"error":…}} or {"error":…}, encrypted the way BaseProtocol decrypts.
 * Every answer is computed from the request and the State, seeded from stubs/server/seed.json.
 * A GET of an image address the seed hands out (/img/…) gets ImageHost's placeholder PNG.
 *
 * Run alone: see the README. Port: -Dstubserver.port (default 18258, as res/values base_url).
 */
package stubserver;

import com.fenrovik.lib.util.EncryptTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	/** The key BaseProtocol encrypts with. */
	static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";
	/** Answered as a request error when req.name has no handler (JcRequestProxy: unknown error). */
	public static final int UNKNOWN_REQUEST = -9999;
	/** Answered as a request error when cid names no client (JcRequestProxy: CID invalid). */
	public static final int BAD_CID = -1004;

	/** One request of the app: the envelope and its req part. */
	public static class Request {
		public String cid, sid, name, host;
		public JSONObject params;
	}

	/** Computes the data of one request from it and the state. */
	public interface Handler {
		Object handle(Request r, State s) throws ServerError, JSONException;
	}

	/** An error answer: a request error ({"error":…}) or, when data is true, {"resp":{"error":…}}. */
	public static class ServerError extends Exception {
		final int code;
		final boolean data;

		public ServerError(int code, String message, boolean data) {
			super(message);
			this.code = code;
			this.data = data;
		}
	}

	public final State state;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private ServerSocket socket;

	public StubServer(State state) {
		this.state = state;
		SysRequests.register(this);
		AccountRequests.register(this);
		BetRequests.register(this);
		GameRequests.register(this);
		RecordRequests.register(this);
		PayRequests.register(this);
		MessageRequests.register(this);
		MoreRequests.register(this);
		HomeRequests.register(this);
	}

	public void on(String name, Handler h) {
		handlers.put(name, h);
	}

	public static int port() {
		return Integer.getInteger("stubserver.port", 18258);
	}

	public void start() throws IOException {
		socket = new ServerSocket(port(), 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread("stub server") {
			public void run() {
				while (!socket.isClosed()) {
					try {
						Socket c = socket.accept();
						serve(c);
						c.close();
					} catch (IOException e) {
						// closed by stop(), or one client went away
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException {
		socket.close();
	}

	/**
	 * Answers one HTTP request on its own connection. Written by hand rather than with the JDK's
	 * HttpServer, which sends header names as "Content-type", while BaseProtocol looks for
	 * "Content-Type" exactly.
	 */
	private void serve(Socket c) throws IOException {
		InputStream in = c.getInputStream();
		Map<String, String> headers = new HashMap<String, String>();
		String[] first = readLine(in).split(" "); // the request line: a POST to the one address, or a GET of an image
		String line;
		while (!(line = readLine(in)).isEmpty()) {
			int colon = line.indexOf(':');
			headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
		}
		if (first[0].equals("GET") && first[1].startsWith("/img/") && state.seed.toString().contains(JSONObject.quote(first[1]))) {
			ImageHost.sendPng(c.getOutputStream()); // an image address the seed hands out: a placeholder
			return;
		}
		byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
		for (int n = 0; n < body.length;) {
			n += in.read(body, n, body.length - n);
		}
		String type = headers.get("content-type");
		boolean encrypted = type != null && type.contains("data/xtjson");
		String answer;
		try {
			String text = new String(body, "UTF-8");
			answer = answer(new JSONObject(encrypted ? EncryptTool.decrypt(text, KEY) : text), headers.get("host")).toString();
		} catch (JSONException e) {
			answer = "{\"error\":{\"code\":" + UNKNOWN_REQUEST + ",\"message\":\"bad request body\"}}";
		}
		if (encrypted) {
			answer = EncryptTool.encode(answer, KEY);
		}
		byte[] out = answer.getBytes("UTF-8");
		OutputStream os = c.getOutputStream();
		os.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (encrypted ? "data/xtjson" : "text/x-json")
				+ "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		os.write(out);
		os.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int b; (b = in.read()) != -1 && b != '\n';) {
			if (b != '\r') {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	JSONObject answer(JSONObject in, String host) throws JSONException {
		Request r = new Request();
		r.host = host;
		r.cid = in.optString("cid", null);
		r.sid = in.optString("sid", null);
		JSONObject req = in.optJSONObject("req");
		r.name = req == null ? null : req.optString("name", null);
		r.params = req == null || req.optJSONObject("params") == null ? new JSONObject() : req.optJSONObject("params");
		JSONObject out = new JSONObject();
		try {
			Handler h = handlers.get(r.name);
			if (h == null) {
				throw new ServerError(UNKNOWN_REQUEST, "unknown request: " + r.name, false);
			}
			Object data;
			synchronized (state) {
				if (!SysRequests.GET_CLIENT_ID.equals(r.name) && !state.clients.contains(r.cid)) {
					throw new ServerError(BAD_CID, "invalid client id: " + r.cid, false);
				}
				try {
					data = h.handle(r, state);
				} catch (JSONException e) {
					throw new ServerError(UNKNOWN_REQUEST, r.name + ": " + e.getMessage(), false);
				}
			}
			out.put("resp", new JSONObject().put("data", data));
		} catch (ServerError e) {
			JSONObject err = new JSONObject().put("code", e.code).put("message", e.getMessage());
			if (e.data) {
				out.put("resp", new JSONObject().put("error", err));
			} else {
				out.put("error", err);
			}
		}
		return out;
	}

	public static void main(String[] args) throws Exception {
		new StubServer(State.seeded()).start();
		System.out.println("stub server on http://127.0.0.1:" + port() + "/");
		Thread.currentThread().join();
	}
}

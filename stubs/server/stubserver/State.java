/*
 * The server stand-in's state in memory (stubs/server): what the seed data file holds and what the
 * requests have made (clients so far). Each test starts from a fresh State.seeded().
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class State {

	/** The seed data file: -Dstubserver.data, by default stubs/server/seed.json. */
	public final JSONObject seed;
	/** Client ids handed out by get_client_id. */
	public final Set<String> clients = new HashSet<String>();
	int lastClient = 0;

	public State(JSONObject seed) {
		this.seed = seed;
	}

	public static State seeded() throws Exception {
		File f = new File(System.getProperty("stubserver.data", "stubs/server/seed.json"));
		return new State(new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8")));
	}

	/** An absolute URL on this server for a path of the seed, as the client reached it. */
	static String url(StubServer.Request r, String path) {
		return path.isEmpty() || path.startsWith("http") ? path : "http://" + r.host + path;
	}
}

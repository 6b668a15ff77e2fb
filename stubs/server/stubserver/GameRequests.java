/*
 * Server stand-in (stubs/server): single-match, guessing and champion games.
 */
package stubserver;

class GameRequests {

	static void register(StubServer server) {
	}
}

/*
 * Server stand-in (stubs/server): the match lists, match data and betting.
 */
package stubserver;

class BetRequests {

	static void register(StubServer server) {
	}
}

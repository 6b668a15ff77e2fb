/*
 * Server stand-in (stubs/server): messages, notices, VIP and prize cards.
 */
package stubserver;

class MessageRequests {

	static void register(StubServer server) {
	}
}

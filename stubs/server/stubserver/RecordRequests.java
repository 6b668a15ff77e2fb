/*
 * Server stand-in (stubs/server): funds history, bet records and plans.
 */
package stubserver;

class RecordRequests {

	static void register(StubServer server) {
	}
}

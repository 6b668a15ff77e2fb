/*
 * Server stand-in (stubs/server): the older home screens' own requests.
 */
package stubserver;

class HomeRequests {

	static void register(StubServer server) {
	}
}

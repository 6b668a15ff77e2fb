/*
 * Server stand-in (stubs/server): recharge orders, bank card and withdrawals.
 */
package stubserver;

class PayRequests {

	static void register(StubServer server) {
	}
}

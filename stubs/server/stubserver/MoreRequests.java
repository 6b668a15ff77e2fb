/*
 * Server stand-in (stubs/server): results, help, feedback, recommended apps and settings.
 */
package stubserver;

class MoreRequests {

	static void register(StubServer server) {
	}
}

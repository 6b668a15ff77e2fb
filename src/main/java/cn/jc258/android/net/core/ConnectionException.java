package cn.jc258.android.net.core;

/**
 * The server could not be reached, or the exchange broke off.
 */
public class ConnectionException extends Exception {

	/**
	 * This wraps the IOException, so callers can read the cause with getCause().
	 */
	public ConnectionException(Throwable cause) {
		super(cause);
	}
}

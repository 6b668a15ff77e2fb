package cn.jc258.android.entity.base;

import java.io.Serializable;

/**
 * The server's answer: {"resp": {"data": …}}, {"resp": {"error": …}} or {"error": …}.
 */
public class Response implements Serializable {
	/**
	 * This is the top-level error. An error can also come inside resp, so check both.
	 */
	public Error error = null;
	public Resp resp = null;

	public static class Resp implements Serializable {
		// the JSON text of "data", handed to the protocol as it is
		public String data = null;
		public Error error = null;
	}
}

package cn.jc258.android.net.core;

import java.util.List;
import java.util.Map;

/**
 * What one HTTP exchange returned: the status code, the response headers and the body text.
 */
public class ConnectionResult {
	public int status;
	public Map<String, List<String>> headerMap;
	/**
	 * body stays null when the server gave no readable stream. status may be 4xx or 5xx.
	 */
	public String body;
}

package cn.jc258.android.entity;

import java.io.Serializable;

/**
 * One choice of a drop-down list: the key sent to the server and the name shown.
 */
public class SpinnerInfo implements Serializable {
	public String key = null;
	public String name = null;
	// a number the list carries along with the choice
	public int arg1 = 0;

	/**
	 * arg1 keeps its default of 0; callers set it after construction.
	 */
	public SpinnerInfo(String key, String name) {
		this.key = key;
		this.name = name;
	}
}

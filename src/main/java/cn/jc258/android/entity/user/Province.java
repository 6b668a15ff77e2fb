package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A province of the bank card form.
 */
public class Province implements Serializable {
	/**
	 * Both fields are text and stay null when the reply omits them.
	 */
	public String pid = null;
	public String pname = null;
}

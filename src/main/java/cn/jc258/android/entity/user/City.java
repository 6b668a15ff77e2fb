package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A city of the bank card form.
 */
public class City implements Serializable {
	/**
	 * Both fields are text and stay null when the reply omits them.
	 */
	public String cid = null;
	public String cname = null;
}

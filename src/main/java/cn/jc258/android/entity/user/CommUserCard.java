package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A recharge prop card of the user; id "0" stands for no card.
 */
public class CommUserCard implements Serializable {
	/**
	 * id is text, so compare it with the string "0", not a number.
	 */
	public String id = null;
	public String describe = null;
}

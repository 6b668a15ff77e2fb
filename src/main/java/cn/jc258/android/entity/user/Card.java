package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A card of the user's VIP page.
 */
public class Card implements Serializable {
	public String name = null;
	// chs (recharge) or award
	public String type = null;
	// 已过期, 使用中 or 未使用
	public String status = null;
	/**
	 * expired_at is text as sent. Whether the card has expired is given by status.
	 */
	public String expired_at = null;
	public String icon = null;
	public String description = null;
}

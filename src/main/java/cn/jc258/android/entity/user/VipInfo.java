package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A VIP level and what it gives.
 */
public class VipInfo implements Serializable {
	/**
	 * vip is the level number, and name and description belong to that level.
	 */
	public int vip = 0;
	public String name = null;
	public String description = null;
}

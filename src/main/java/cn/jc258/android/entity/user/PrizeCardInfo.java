package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * The user's prize card ("prize_card").
 */
public class PrizeCardInfo implements Serializable {
	/**
	 * The field names keep the reply's capitalised keys, since the fields are matched by name.
	 */
	public boolean HaveCard = false;
	public boolean IsApplyCard = false;
	public String DeadTime = null;
}

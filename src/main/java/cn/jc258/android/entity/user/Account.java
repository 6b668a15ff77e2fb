package cn.jc258.android.entity.user;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user's account.
 */
public class Account implements Serializable {
	public String user_name = null;
	// 余额, as the server writes it
	public String balance = null;
	// VIP 等级 0 to 5; -1 while the profile is not complete
	public int vip = 0;
	public String mobile = null;
	public boolean is_mobile_authenticate = false;
	public String bank_no = null;
	public int unread_inbox_num = 0;
	// show the member activity entry
	public boolean show_activity = false;
	// show the prize (charge gift) entry
	public boolean is_charge_gift = false;
	// "true" when the donation pages are shown
	public String is_show_gyj = null;
	/**
	 * This may be null when the account carries no notices.
	 */
	public @Json2JavaTool.FromJsonArray(clazz = Notice.class) List<Notice> notices = null;

	/**
	 * The name of the VIP level, e.g. "VIP2".
	 */
	public String getVipLevel() {
		// Any negative vip shows 未完善资料. No upper bound is checked, so 7 would show "VIP7".
		return vip < 0 ? "未完善资料" : "VIP" + vip;
	}
}

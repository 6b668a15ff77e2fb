package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * The user's personal data.
 */
public class ProfileInfoEntity implements Serializable {
	/**
	 * is_complete is an int, not a boolean, so test it against 0.
	 */
	public String user_name = null;
	public String real_name = null;
	public String id_card = null;
	public String mobile = null;
	public String email = null;
	// 0 while the profile is not complete
	public int is_complete = 0;
	// 提款密码, sent when the profile is filled in
	public String protected_password = null;
}

package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A VIP privilege; the user may switch it when permit_customized.
 */
public class Privilege implements Serializable {
	public String code = null;
	public String icon = null;
	// HTML, "<p>…</p>\r\n"
	public String description = null;
	/**
	 * enabled is the current state, and permit_customized decides whether the user may switch it.
	 */
	public boolean enabled = false;
	public boolean permit_customized = false;
}

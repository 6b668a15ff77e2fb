/*
 * Holds the user's VIP page as the server sends it: name, level, card, what the next level still
 * needs, and the lists of privileges and cards.
 */
package cn.jc258.android.entity.user;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;
import java.util.List;

/**
 * The user's VIP page ("privileges").
 */
public class VipPrivilege implements Serializable {
	public String user_name = null;
	// -1 to 5
	public int vip = 0;
	public String vip_name = null;
	public String vip_card = null;
	// e.g. "距离下一等级还差100元…"
	public String less_money_description = null;
	public @Json2JavaTool.FromJsonArray(clazz = Privilege.class) List<Privilege> vfuncs = null;
	public @Json2JavaTool.FromJsonArray(clazz = Card.class) List<Card> cards = null;
}

package cn.jc258.android.entity.user;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP levels page ("privilege_contents").
 */
public class VipLevelDetail implements Serializable {
	public String user_name = null;
	public String vip_card_no = null;
	public String less_money_description = null;
	// what the level asked for gives
	public String description = null;
	/**
	 * There is one entry per VIP level. The annotation names VipInfo as the element type for
	 * Json2JavaTool.
	 */
	public @Json2JavaTool.FromJsonArray(clazz = VipInfo.class) List<VipInfo> vip_info = null;
}

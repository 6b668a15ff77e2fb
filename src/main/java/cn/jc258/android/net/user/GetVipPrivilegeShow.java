/*
 * Asks under id 56 for the description of VIP privileges, either for one level or for all levels,
 * and converts the reply's privilege_contents object into a VipLevelDetail. The constructor sets
 * the level and the all-levels switch, and getRequestParameters turns them into the request body.
 * onFinished fills the field that getVipDetail returns, which is null before that.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.VipLevelDetail;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: 获取vip特权的详细描述
 */
public class GetVipPrivilegeShow extends BaseProtocol {

	/**
	 * 协议id
	 */
	private static final String REQ_ID = "56";
	
	/**
	 * 协议名称
	 */
	private static final String REQ_NAME = "vip_privilege_show";
	
	/** 需要显示的vip等级 */
	private int vip_level = 0;
	
	/**
	 * 是否返回所有的vip等级描述
	 */
	private boolean getAll = false;

	
	
	/**vip等级的描述 */
	private VipLevelDetail vipDetail = null;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public GetVipPrivilegeShow(Context context,int vipLevel,boolean getAll) {
		super(context);
		vip_level = vipLevel;
		this.getAll = getAll;
	}
	
	
	/**
	 * 获取返回的vip等级的描述
	 */
	public VipLevelDetail getVipDetail() {
		return vipDetail;
	}

	// ==========================================================================
	// 以下方法是必须重载的方法

	@Override
	protected String getReqestName() {
		return REQ_NAME;
	}

	@Override
	protected String getReqestId() {
		return REQ_ID;
	}

	@Override
	protected JSONObject getRequestParameters() {
		JSONObject params = null;
		// Levels below -1 yield null parameters: vipLevel -2 sends no parameter object, while 0 or
		// -1 are accepted.
		if(vip_level>=-1)
		{
		
		try {
			params = new JSONObject();
			// With getAll set, the object stays empty and no vip_level key is sent; with getAll
			// false and level 3, the body is {"vip_level":3}.
			if(!getAll)
				params.put("vip_level", vip_level);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return params;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetVipPrivilegeShow/ " + data);
		try {
			JSONObject jsonData = new JSONObject(data);
			JSONObject jsonKeyObj=jsonData.optJSONObject("privilege_contents");
			if(jsonKeyObj!=null)
			{
				vipDetail=Json2JavaTool.toJavaObject(VipLevelDetail.class,
						jsonKeyObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Fetches the VIP privilege settings under id 55 with no request parameters, and converts the
 * reply's privileges object into a VipPrivilege through Json2JavaTool. getVIP returns null until a
 * reply containing that object has been parsed.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.VipPrivilege;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title:获取VIP特权设置协议
 */
public class GetVipPrivilege extends BaseProtocol {

	/**
	 * 协议id
	 */
	private static final String REQ_ID = "55";
	
	/**
	 * 协议名称
	 */
	private static final String REQ_NAME = "vip_privilege";
	
	
	/**vip特权 */
	private VipPrivilege vipPrivilege = null;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public GetVipPrivilege(Context context) {
		super(context);
	}
	
	
	/**
	 * 获取vip特权
	 */
	public VipPrivilege getVIP() {
		return vipPrivilege;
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
		
		return null;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetVipPrivilege/ " + data);
		try {
			JSONObject jsonData = new JSONObject(data);
			JSONObject jsonKeyObj=jsonData.optJSONObject("privileges");
			// optJSONObject returns null when privileges is absent or not an object; in that case
			// vipPrivilege keeps its previous value instead of being cleared.
			if(jsonKeyObj!=null)
			{
				vipPrivilege=Json2JavaTool.toJavaObject(VipPrivilege.class,
						jsonKeyObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

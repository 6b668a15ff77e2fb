/*
 * Logs in through a third-party account. The request sends the partner user, partner site, client
 * ip and the push id from PushManager. onFinished reads the reply's "sid" and its boolean
 * "is_exist_partner_user". A non-empty sid is written to the static JC258.sid, and the flag is
 * returned by is_exist_partner_user(). No separate success flag is kept, so callers judge the
 * result from that flag and from JC258.sid.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.JC258;
import cn.jc258.android.net.BaseProtocol;
import cn.jc258.android.util.Lg;

import com.mrocker.push.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 * 
 */
public class ThirdLogin extends BaseProtocol {
	private static final String REQ_NAME = "third_login";// 协议中的名字，等于URL
	// 后缀。在不同请求中此标识符也不相同。
	private static final String REQ_ID = "34";// 协议id

	private String partner_user = null;//原第三方登陆用户名（站点分配）
	private String partner_site = null;//原第三方登陆的sid（站点分配）
	private String ip = null;

	private String sid = null;
	/**
	 * Set only from the reply, so it stays false until onFinished has parsed one.
	 */
	private boolean is_exist_partner_user = false;//是否已经登陆过
	private Context context;// 上下文
	
	public ThirdLogin(Context context, String partner_user, String partner_site, String ip) {
		super(context);
		this.context = context;
		this.partner_user = partner_user;
		this.partner_site = partner_site;
		this.ip = ip;
	}

	public boolean is_exist_partner_user() {
		return is_exist_partner_user;
	}

	/**
	 * 得到互联网请求协议中的名称 例如：在url中根据name命名。
	 */
	@Override
	protected String getReqestName() {
		return REQ_NAME;
	}

	/**
	 * 获得互联网请求协议中的id标识符 例如：在url中根据name命名。
	 */
	@Override
	protected String getReqestId() {
		return REQ_ID;
	}

	/**
	 * 封装请求参数。不需要设置公共参数。
	 * 
	 * @return
	 */
	@Override
	protected JSONObject getRequestParameters() {
		JSONObject param = new JSONObject();
		// Read when the parameters are built, so the push id sent is the one current at that
		// moment.
		String push_id = PushManager.getPushId(context);
		Lg.d("=========", "============>" + push_id);
		try {
			param.put("partner_user", partner_user);//原第三方登陆用户名（站点分配）
			param.put("partner_site", partner_site);//原第三方登陆的sid（站点分配）
			param.put("ip", ip);
			// A null push id removes the key from the object, so the request then has no "push_id"
			// field.
			param.put("push_id", push_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * 成功的把返回的字符串转化成能使用的东西 返回数据的封装
	 * 
	 * @param data
	 *            :JSONStr.
	 */
	@Override
	protected void onFinished(String data) {
		Log.d("tg", "ThirdLogin/ " + data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			// optString returns "" when "sid" is missing, which the empty check below treats as no
			// session.
			sid = jsonObject.optString("sid");
			// getBoolean throws when the flag is missing, which jumps to the catch before the sid
			// check. A reply carrying a sid but no flag therefore does not update JC258.sid.
			is_exist_partner_user = jsonObject.getBoolean("is_exist_partner_user");
			
			if (sid != null && !sid.equals("")) {
				JC258.sid = sid;
				Log.d("JC258.sid____________", "sid set");
			}
		} catch (JSONException e) {
			// Parse failures are only logged, and the flag and JC258.sid keep their previous
			// values.
			e.printStackTrace();
		}
	}

}

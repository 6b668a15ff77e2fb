/*
 * Registers a new account linked to a third-party login. The request sends the user name and
 * password together with the partner user, partner site, client ip and push id. onFinished treats
 * a non-empty "sid" in the reply as success: it stores that sid in the static JC258.sid and sets
 * isSuccessed. A reply without a sid, or one that is not JSON, leaves both unchanged.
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
 * 第三方新用户注册
 * 
 */
public class ThirdRegister extends BaseProtocol {
	private static final String REQ_NAME = "third_register";// 协议中的名字，等于URL
	// 后缀。在不同请求中此标识符也不相同。
	private static final String REQ_ID = "36";// 协议id

	private String user_name = null;// 注册名（推荐手机号）
	private String password = null;// 密码
	/**
	 * Sent under the key "partner_user", not under its own field name.
	 */
	private String pid = null;//原第三方登陆用户名（站点分配）
	/**
	 * Sent under the key "partner_site", the same key that ThirdLogin uses.
	 */
	private String psite = null;//原第三方登陆的sid（站点分配）
	private String ip = null;//客户端登录ip

	private String sid = null;// 登陆会话唯一sid（全局）
	private Context context;// 上下文

	private boolean isSuccessed = false;// 默认是注册失败

	public ThirdRegister(Context context, String user_name, String password,
						 String pid, String psite, String ip) {
		super(context);
		this.context= context;
		this.user_name = user_name;
		this.password = password;
		this.pid = pid;
		this.psite = psite;
		this.ip = ip;
	}

	public boolean isSuccessed() {
		return isSuccessed;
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
	
		// Fetched when the parameters are built, not at construction, so the value sent is the
		// push id current at that time.
		String push_id = PushManager.getPushId(context);
		Lg.d("=========", "============>" + push_id);
		
		try {
			param.put("user_name", user_name);// 注册名（推荐手机号）
			param.put("password", password);// 密码
			// The server keys differ from the field names: pid goes out as "partner_user" and
			// psite as "partner_site". A null value for either removes its key from the request.
			param.put("partner_user", pid);
			param.put("partner_site", psite);
			param.put("ip", ip);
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
		Log.d("tg", "ThirdRegister/ " + data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			// optString gives "" for a missing key, so a reply without "sid" fails the test below
			// and registration counts as failed.
			sid = jsonObject.optString("sid");
			if (sid != null && !sid.equals("")) {
				JC258.sid = sid;
				isSuccessed = true;
			}
		} catch (JSONException e) {
			// Malformed replies are only logged, and isSuccessed stays false unless an earlier
			// reply had already set it.
			e.printStackTrace();
		}
	}
}

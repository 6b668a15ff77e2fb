/*
 * Logs a user in with a name and password. The request sends those together with the push id from
 * PushManager and the need_lid flag. onFinished treats a non-empty "sid" in the reply as success:
 * it writes that sid to the static JC258.sid, the global session field other requests can read,
 * and sets isSuccessed. Otherwise both stay as they were.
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
 * 登录商户或会员
 * 
 */
public class Login extends BaseProtocol {
	private static final String REQ_NAME = "login";// 协议中的名字，等于URL
	// 后缀。在不同请求中此标识符也不相同。
	private static final String REQ_ID = "34";// 协议id

	private String user_name = null;// 登录名（推荐手机号）
	private String password = null;// 密码
	/**
	 * The constructor takes no argument for this flag and nothing else sets it, so every request
	 * sends false.
	 */
	private boolean need_lid = false;// 是否需要自动登录
	private String sid = null;
	private boolean isSuccessed = false;// 默认是登录失败
	private Context context;// 上下文

	public Login(Context c, String user_name, String password) {
		super(c);
		this.context= c;
		this.user_name = user_name;
		this.password = password;
		this.need_lid = need_lid;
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
		// Read when the parameters are built rather than in the constructor, so the value sent is
		// the push id current at that moment.
		String push_id = PushManager.getPushId(context);
		Lg.d("=========", "============>" + push_id);
		try {
			param.put("user_name", user_name);// 登录名（推荐手机号）
			param.put("password", password);// 密码
			param.put("push_id", push_id);// 调用push接口获取的唯一标识客户端id
			param.put("need_lid", need_lid);// 是否需要自动登录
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
		Log.d("tg", "Login/ " + data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			// optString returns "" for a missing key, so the empty-string test is the check that
			// actually rejects a failed login.
			sid = jsonObject.optString("sid");
			if (sid != null && !sid.equals("")) {//保存sid
				JC258.sid = sid;
				Log.d("JC258.sid____________", "sid set");

				isSuccessed = true;
			}
		} catch (JSONException e) {
			// An unparseable reply leaves isSuccessed false and leaves JC258.sid unchanged.
			e.printStackTrace();
		}
	}

}

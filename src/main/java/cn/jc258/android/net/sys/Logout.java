/*
 * Ends the current session by sending an empty parameter object. It sets isSuccessed only when the
 * reply's "ret" equals 1; any other value, or a missing or unparseable field, leaves it false.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登出商户或会员
 * 
 */
public class Logout extends BaseProtocol {
	private static final String REQ_NAME = "logout";// 协议中的名字，等于URL
	// 后缀。在不同请求中此标识符也不相同。
	private static final String REQ_ID = "524";// 协议id
	/**
	 * The value -1 marks that no reply has been parsed yet, which keeps it apart from both values
	 * the server is described as sending.
	 */
	private int ret = -1;// 是否退出成功(0/1 1：成功)
	private boolean isSuccessed = false;// 默认是退出失败
	private Context context;// 上下文
	
	public Logout(Context context) {
		super(context);
		this.context=context;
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
		// Returns an empty object rather than null, so the request still has a parameter object,
		// just one with no fields.
		JSONObject param = new JSONObject();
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
		Log.d("tg", "Logout/ " + data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			// optInt gives 0 for a missing or non-numeric "ret", so a reply of {} counts as
			// failure.
			ret = jsonObject.optInt("ret");// 是否退出成功(0/1 1：成功)
			if (ret == 1) {// 退出成功
				isSuccessed = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Submits the user's feedback text as the "content" parameter. It records the reply's integer
 * "status" so that getFeedBackState can report it after onFinished has run. Before that, the state
 * is 0.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端反馈
 * 
 */
public class PutFeedBack extends BaseProtocol {

	private static final String REQ_NAME = "feedback";// 协议中的名字，等于URL
	// 后缀。在不同请求中此标识符也不相同。
	private static final String REQ_ID = "323";// 协议id

	private String content = null;

	/**
	 * Defaults to 0, the same value optInt returns for a missing "status", so 0 alone does not
	 * show whether a reply arrived.
	 */
	private int state;

	public PutFeedBack(Context context, String content) {
		super(context);
		this.content = content;

	}

	public int getFeedBackState() {
		return state;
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
		try {
			// A null content removes the key from the object instead of sending a null value.
			param.put("content", content);// 反馈意见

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
		Log.d("tg", "getFeedBack/ " + data);

		try {
			JSONObject jsonObject = new JSONObject(data);
			// optInt returns 0 when "status" is absent or not numeric.
			state = jsonObject.optInt("status");
		} catch (JSONException e) {
			// A reply that is not JSON is only logged, and state keeps its previous value.
			e.printStackTrace();
		}
	}
}

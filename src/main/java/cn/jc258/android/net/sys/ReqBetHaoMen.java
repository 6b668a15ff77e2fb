/*
 * Places a bet for the order type that BetOrder serialises with toJSONObjectY(). It uses the same
 * request name and id as ReqBet. The reply is handled in two stages: first "ret.code" and
 * "ret.msg" are read, with code 0 meaning success. If either key is missing, the reply is parsed
 * again and "ret.data.IsSuccess" decides the result. isSuccessed and getMsg are meaningful only
 * after onFinished has run.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.net.BaseProtocol;
import cn.jc258.android.util.Lg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下号码豪门投注单
 * 
 */
public class ReqBetHaoMen extends BaseProtocol {
	private static final String REQ_NAME = "bet_v2";// 协议中的名字，等于URL
	// 后缀。在不同请求中此标识符也不相同。
	private static final String REQ_ID = "39";// 协议id

	private boolean single_pass=false;
	private BetOrder betOrder = null;
	private boolean isSuccessed = false;// 默认是投注失败
	

	public ReqBetHaoMen(Context context, BetOrder betOrder, boolean single_pass) {
		super(context);
		this.betOrder = betOrder;
		this.single_pass = single_pass;
	}

	public boolean isSuccessed() {
		return isSuccessed;
	}

	private String msg = null;

	public String getMsg() {
		return msg;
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
		Log.d("tg", "======haomenbetOrder" + betOrder.toJSONObjectY());
		// The request body is whatever toJSONObjectY() builds from the order, and this variant
		// does not pass single_pass to it.
		return betOrder != null ? betOrder.toJSONObjectY() : null;
	}

	/**
	 * 成功的把返回的字符串转化成能使用的东西 返回数据的封装
	 * 
	 * @param data
	 *            :JSONStr.
	 */
	@Override
	protected void onFinished(String data) {
		Log.d("tg", "ChangedRecordList/ " + data);
		try {
			// A reply without a "ret" object gives null here, and isSuccessed then stays false
			// without using the fallback.
			JSONObject jsonObject = new JSONObject(data).optJSONObject("ret");
			if (jsonObject != null) {
				// If "code" or "msg" is absent, getInt or getString throws and control moves to
				// the catch. For example, {"ret":{"data":{"IsSuccess":true}}} succeeds only
				// through the fallback.
				int code = jsonObject.getInt("code");
				msg = jsonObject.getString("msg");
				if (code == 0) // 表示下注成功。
					isSuccessed = true;
			}
		} catch (JSONException e) {
			Lg.e(this, "not general bet...");
			e.printStackTrace();
			try {
				// The reply is parsed a second time because the first object is not visible
				// outside the try.
				JSONObject jsonObject = new JSONObject(data).optJSONObject("ret");
				if (jsonObject != null) {
					JSONObject dataObj = jsonObject.optJSONObject("data");
					if(dataObj != null){
						// optBoolean yields false for a missing "IsSuccess", so only an explicit
						// true marks the bet as placed.
						isSuccessed = dataObj.optBoolean("IsSuccess");
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

}

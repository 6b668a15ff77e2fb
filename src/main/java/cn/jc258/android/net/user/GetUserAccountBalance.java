/*
 * Fetches the account balance and the available payment channels under get_user_account_balance
 * (id 514). onFinished reads balance as a string and builds one PayWays entry from each
 * chs_channels object, taking its name and sort.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.PayWays;
import cn.jc258.android.net.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 平台充值
 *
 */
public class GetUserAccountBalance extends BaseProtocol {

	private static final String REQ_NAME = "get_user_account_balance";
	private static final String REQ_ID = "514";
	private String balance = null;
	private List<PayWays> channels = null;

	public GetUserAccountBalance(Context context) {
		super(context);
	}

	public String getBalance() {
		return balance;
	}

	public List<PayWays> getPayWays() {
		return channels;
	}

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
		Log.d("tg", "GetUserAccountBalance/ " + data);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(data);
			// optString gives "" when balance is missing, so once data parses as JSON the balance
			// is not null.
			balance = jsonObj.optString("balance");
			JSONArray jsonArray = jsonObj.optJSONArray("chs_channels");
			Log.d("jsonArray", "支付" + (jsonArray != null ? jsonArray.length() : 0));
			if (jsonArray != null) {
				// A new list replaces any previous one, so an empty chs_channels array yields an
				// empty list rather than null.
				channels = new ArrayList<PayWays>();
				int length=jsonArray.length();
				if(length>=1){
					for (int i = 0; i < length; i++) {
						JSONObject object =  jsonArray.getJSONObject(i);
						PayWays pay = new PayWays();
						// getString throws when name or sort is missing, and that ends the loop.
						// channels then keeps only the entries added before the failing one.
						pay.name = object.getString("name");
						pay.sort = object.getString("sort");
						channels.add(pay);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}

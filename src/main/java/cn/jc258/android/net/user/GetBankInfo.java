/*
 * Fetches the user's bank details and the list of selectable banks, building a BankInfoEntity by
 * hand from the reply's ret object. onFinished copies the scalar fields with opt calls, so missing
 * ones become "" or 0. It then turns each inner array of banks into a Bank. getBankInfoEntity
 * returns null until a reply with a non-null ret has been parsed.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.Bank;
import cn.jc258.android.entity.user.BankInfoEntity;
import cn.jc258.android.net.BaseProtocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取银行信息
 *
 */
public class GetBankInfo extends BaseProtocol {
	private BankInfoEntity bankInfoEntity;

	public GetBankInfo(Context context) {
		super(context);
	}

	private static final String REQ_NAME = "bank_info";
	private static final String REQ_ID = "57";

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
		// No parameters are needed, so an empty object is sent.
		JSONObject object = new JSONObject();
		return object;
	}

	@Override
	protected void onFinished(String result) {
		Log.d("tg", "GetBankInfo/ " + result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			// isNull is true both for a missing ret and for a JSON null. In either case no entity
			// is created.
			if (!jsonObj.isNull("ret")) {
				JSONObject retObj = jsonObj.optJSONObject("ret");
				bankInfoEntity = new BankInfoEntity();
				bankInfoEntity.user_name = retObj.optString("user_name");
				bankInfoEntity.real_name = retObj.optString("real_name");
				bankInfoEntity.province = retObj.optString("province");
				bankInfoEntity.city = retObj.optString("city");
				bankInfoEntity.bank_no = retObj.optString("bank_no");
				bankInfoEntity.bank_code = retObj.optString("bank_code");
				bankInfoEntity.bank_details = retObj.optString("bank_details");
				bankInfoEntity.is_complete = retObj.optInt("is_complete");
				JSONArray banksArray = retObj.optJSONArray("banks");

				// Without a banks array, banks is not assigned here.
				if (null != banksArray) {
					bankInfoEntity.banks = new ArrayList<Bank>();
					for (int i = 0; i < banksArray.length(); i++) {
						// getJSONArray throws if an element is not an array. That ends the loop,
						// keeping only the banks already added.
						JSONArray array = banksArray.getJSONArray(i);
						Bank bank = new Bank();
						if (null!=array){
							// 第一个元素为银行名称，其余为银行标识
							for (int j = 0; j < array.length(); j++) {
								// Each later element overwrites bid, so ["name","a","b"] gives
								// bname "name" and bid "b". An empty inner array still adds a Bank
								// with neither field set.
								if (j == 0) {
									bank.bname = array.getString(j);
								} else {
									bank.bid = array.getString(j);
								}

							}
							bankInfoEntity.banks.add(bank);
						}
					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得对应的Entity
	 * 
	 * @return
	 */
	public BankInfoEntity getBankInfoEntity() {

		return bankInfoEntity;
	}
}

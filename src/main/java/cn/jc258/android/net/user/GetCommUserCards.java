/*
 * Requests get_comm_user_cards (id 515) with no parameters and turns the reply's comm_user_cards
 * array into CommUserCard objects. getCards returns null until onFinished has parsed that array.
 * It also stays null when the reply lacks the array.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.CommUserCard;
import cn.jc258.android.net.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**平台快捷充值
 *
 */
public class GetCommUserCards extends BaseProtocol {
	
	private static final String REQ_NAME = "get_comm_user_cards";
	private static final String REQ_ID = "515";
	/**
	 * Each parse that finds comm_user_cards replaces this list with a new one rather than
	 * appending to it.
	 */
	private List<CommUserCard> cards = null;
	
	public GetCommUserCards(Context context) {
		super(context);
	}
	
	public List<CommUserCard> getCards() {
		return cards;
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
		Log.d("tg", "GetCommUserCards/ "+data);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(data);
			JSONArray jsonArray = jsonObj.optJSONArray("comm_user_cards");
			if(jsonArray != null){
				cards = new ArrayList<CommUserCard>();
				for (int i = 0,len = jsonArray.length(); i < len; i++) {
					// Each entry is itself an array read by position: index 0 becomes describe and
					// index 1 becomes id. For example, ["x","7"] gives describe "x" and id "7",
					// and optString yields "" for a missing index.
					JSONArray ja = jsonArray.optJSONArray(i);
					CommUserCard card = new CommUserCard();
					card.describe = ja.optString(0);
					card.id = ja.optString(1);
					cards.add(card);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

}

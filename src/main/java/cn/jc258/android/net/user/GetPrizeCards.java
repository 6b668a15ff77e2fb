/*
 * Requests prize_cards (id 520) with no parameters and maps the nested prize_card object of the
 * reply into a PrizeCardInfo.
 */
package cn.jc258.android.net.user;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.user.PrizeCardInfo;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import org.json.JSONException;
import org.json.JSONObject;

/**平台快捷充值
 * 
 */
public class GetPrizeCards extends BaseProtocol {

	private static final String REQ_NAME = "prize_cards";
	private static final String REQ_ID = "520";
	private PrizeCardInfo prizeCardInfo = null;

	public GetPrizeCards(Context context) {
		super(context);
	}

	public PrizeCardInfo getPrizeCardInfo() {
		return prizeCardInfo;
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
		// Returns null instead of an empty JSONObject, as GetCommUserCards and
		// GetUserAccountBalance also do.
		return null;
	}

	@Override
	protected void onFinished(String data) {
		Log.d("tg", "GetPrizeCards/ " + data);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(data);
			// A reply without a prize_card object leaves prizeCardInfo at its previous value,
			// which is null on a new instance.
			JSONObject jsonCard = jsonObj.optJSONObject("prize_card");
			if (jsonCard != null) {
				prizeCardInfo = Json2JavaTool.toJavaObject(PrizeCardInfo.class,
						jsonCard);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}

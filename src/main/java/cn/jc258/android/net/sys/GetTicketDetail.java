/*
 * Requests the printed ticket details for one order. The order id given to the constructor is sent
 * as the only request parameter. onFinished turns the "ticket" array of the JSON reply into
 * TicketDetail objects. The list stays null until a reply carrying that array has been parsed, so
 * getTicketDetail is only useful after the request completes.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.sys.TicketDetail;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取已经出票的票面详情
 * 
 */
public class GetTicketDetail extends BaseProtocol{

	private static final String REQ_NAME = "ticketed_detail";// 协议中的名字，等于URL
	// 后缀。在不同请求中此标识符也不相同。
	private static final String REQ_ID = "313";// 协议id

	private String orderid = null;

	/**
	 * Null until a reply with a "ticket" array is parsed, and still null if the reply lacks it.
	 */
	private List<TicketDetail> tickets = null;

	public GetTicketDetail(Context context, String orderid) {
		super(context);
		this.orderid = orderid;
	}

	public List<TicketDetail> getTicketDetail() {
		return tickets;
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
			// A null orderid removes the key from the object, so the request then carries no
			// "orderid" at all.
			param.put("orderid", orderid);// 订单编号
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
		Log.d("tg", "GetTicketDetail/ " + data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			// optJSONArray returns null instead of throwing when the key is missing or not an
			// array, which is what the null check below relies on.
			JSONArray jsonArray = jsonObject.optJSONArray("ticket");
			if (jsonArray != null) {
				tickets = Json2JavaTool.toJavaList(TicketDetail.class,
						jsonArray);
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON is only logged, and tickets keeps its previous value.
			e.printStackTrace();
		}
	}

}

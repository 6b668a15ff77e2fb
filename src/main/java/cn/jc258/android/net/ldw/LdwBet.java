/*
 * Sends a bet request with id "62" and name "gyj_bet" that carries the bet content and the amount.
 * onFinished parses the reply, and isSuccessed becomes true only when the reply's result field
 * equals 1.
 */
package cn.jc258.android.net.ldw;

import android.content.Context;

import cn.jc258.android.net.BaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投注接口
 */
public class LdwBet extends BaseProtocol {

    private static final String REQ_ID = "62";
    private static final String ReqestName = "gyj_bet";
    private boolean isSuccessed = false;
    private String content;
    private int money;

    public LdwBet(Context context, String content, int money) {
        super(context);
        this.content = content;
        this.money = money;
    }

    public boolean isSuccessed() {
        return isSuccessed;
    }

    /* (non-Javadoc)
     * @see cn.jc258.android.net.BaseProtocol#getReqestName()
     */
    @Override
    protected String getReqestName() {
        return ReqestName;
    }

    /* (non-Javadoc)
     * @see cn.jc258.android.net.BaseProtocol#getReqestId()
     */
    @Override
    protected String getReqestId() {
        return REQ_ID;
    }

    /* (non-Javadoc)
     * @see cn.jc258.android.net.BaseProtocol#getRequestParameters()
     */
    @Override
    protected JSONObject getRequestParameters() {
        JSONObject param = new JSONObject();
        try {
            // The two keys "content" and "money" form the whole request body; money is sent as an
            // integer.
            param.put("content", content);
            param.put("money", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /* (non-Javadoc)
     * @see cn.jc258.android.net.BaseProtocol#onFinished(java.lang.String)
     */
    @Override
    protected void onFinished(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            if(jsonObj != null){
                // optInt returns 0 when "result" is missing or not numeric, so the flag stays
                // false; malformed JSON is only logged and also leaves it false.
                int result = jsonObj.optInt("result");
                if(result == 1){
                    isSuccessed = true;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

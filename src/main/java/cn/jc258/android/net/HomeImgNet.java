/*
 * Fetches start-up image details through BaseProtocol. It sends get_start_up_ads_new with an empty
 * id and empty parameters, and onFinished stores img_url and link_url from the response data. Read
 * getStartUrl and getLinkUrl after execute returns; both stay empty strings until a parse
 * succeeds.
 */
package cn.jc258.android.net;

import android.content.Context;

import cn.jc258.android.util.Lg;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeImgNet extends BaseProtocol {

    private static final String REQ_NAME = "get_start_up_ads_new";
    private static final String REQ_ID = "";

    private String url = "";
    private String link_url = "";

    public HomeImgNet(Context context) {
        super(context);

    }

    /**
     * 获取图片url
     */
    public String getStartUrl() {
        return url;
    }
    /**
     * 获取跳转url
     */
    public String getLinkUrl() {
        return link_url;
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
        JSONObject json = new JSONObject();
        return json;
    }

    @Override
    protected void onFinished(String data) {
        Lg.d("tg", "HomeImgNet" + "/ " + data);
        try {
            // getString throws when a key is missing, so url can already be updated while link_url
            // keeps its previous value.
            JSONObject obj = new JSONObject(data);
            url = obj.getString("img_url");
            link_url = obj.getString("link_url");
            Lg.d("tg", "data/ " + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Requests the champion schedule, id "61" and name "gyj_schedules", for a given play-method code
 * and tour name. onFinished reads the "matches" array of the reply and converts it through
 * Json2JavaTool into a list of LdwPlayMethod. Callers should check isSuccessed and then read the
 * list with getSchedulesDatas.
 */
package cn.jc258.android.net.ldw;

import android.content.Context;

import cn.jc258.android.entity.ldw.LdwPlayMethod;
import cn.jc258.android.net.BaseProtocol;
import cn.jc258.android.ui.activity.ldw.LdwFinalGameAdapter;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛程接口
 */
public class LdwChampion extends BaseProtocol {

    private static final String REQ_ID = "61";
    private static final String REQ_NAME = "gyj_schedules";
    /**
     * These defaults never reach a request, because the constructor always assigns both fields,
     * even when it is passed null.
     */
    private String play_method_code = "03";
    private String tourname = "world_cup";
    private String sid = null;
    /**
     * The flag belongs to each instance and becomes true once that instance has loaded successfully.
     */
    private boolean isSuccessed = false;
    private List<LdwPlayMethod> ldwPlayMethodList;
    private LdwFinalGameAdapter ldwFinalGameAdapter;

    public LdwChampion(Context context, String play_method_code, String tourname) {
        super(context);
        this.play_method_code = play_method_code;
        this.tourname = tourname;
    }

    public boolean isSuccessed() {
        return isSuccessed;
    }

    /* (non-Javadoc)
     * @see cn.jc258.android.net.BaseProtocol#getReqestName()
     */
    @Override
    protected String getReqestName() {
        return REQ_NAME;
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
            // Only these two keys are sent.
            param.put("play_method_code", play_method_code);
            param.put("tourname", tourname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Returns null until onFinished has parsed a "matches" array, and a later successful parse
     * replaces the list.
     */
    public List<LdwPlayMethod> getSchedulesDatas() {
        return ldwPlayMethodList;
    }

    /* (non-Javadoc)
     * @see cn.jc258.android.net.BaseProtocol#onFinished(java.lang.String)
     */
    @Override
    protected void onFinished(String data) {
        try {
            // Text that is not a JSON object throws here; the exception is only logged, and the
            // list and the flag keep their earlier values.
            JSONObject json = new JSONObject(data);
            JSONArray jsonArray = json.optJSONArray("matches");
            // If "matches" is absent or not an array, the list stays null and the flag false.
            if (jsonArray != null) {
                ldwPlayMethodList = Json2JavaTool.toJavaList(LdwPlayMethod.class, jsonArray);
                isSuccessed = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

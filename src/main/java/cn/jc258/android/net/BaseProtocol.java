/*
 * Base for POST request classes. Subclasses supply a request name, an id and parameters, and they
 * receive the response payload in onFinished. getPostText wraps these in an envelope of client
 * fields under "req" and encodes it with EncryptTool when isEncrypt is true; getHeaderMap marks
 * the Content-Type to match. execute runs the parent request and decrypts the body when a response
 * Content-Type entry is data/xtjson. It then parses the body into a Response and routes it either
 * to onFinished or to one of three OnErrorListener callbacks. A connection failure goes to the
 * listener and makes execute return null.
 */
package cn.jc258.android.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.base.Error;
import cn.jc258.android.entity.base.Response;
import cn.jc258.android.net.core.ConnectionException;
import cn.jc258.android.net.core.ConnectionResult;
import cn.jc258.android.net.core.Method;
import cn.jc258.android.net.core.Protocol;
import cn.jc258.android.util.Lg;

import com.fenrovik.lib.util.EncryptTool;
import com.fenrovik.lib.util.Json2JavaTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseProtocol extends Protocol {

    public static final String REQ_KEY_NAME = "name";
    public static final String REQ_KEY_ID = "id";
    public static final String REQ_KEY_PARAMS = "params";

    /**
     * Optional; each error path checks it for null, so with no listener set, errors are only
     * logged.
     */
    private OnErrorListener mErrorListener = null;

    public BaseProtocol(Context c) {

    }

    public void setOnErrorListener(OnErrorListener l) {
        mErrorListener = l;
    }

    private void onConnectError(ConnectionException e) {
        Log.e("tg", "BaseProtocol connect error!!!!!!");
        if (mErrorListener != null) {
            mErrorListener.onConnectError(e);
        }
    }

    private void onReqError(Error error) {
        Log.e("tg", "BaseProtocol request error!!!!!!");
        if (mErrorListener != null) {
            mErrorListener.onRequestError(error);
        }
    }

    private void onDataError(Error error) {
        Log.e("tg", "BaseProtocol data error!!!!!!");
        if (mErrorListener != null) {
            mErrorListener.onRespDataError(error);
        }
    }

    @Override
    protected String getUrl() {
        return AppCfg.BASE_URL;
    }

    @Override
    protected Method getMethod() {
        return Method.POST;
    }

    protected abstract JSONObject getRequestParameters();

    protected abstract String getReqestName();

    protected abstract String getReqestId();

    /**
     * @return true if the request body is sent encrypted
     */
    protected boolean isEncrypt() {
        return true;
    }

    @Override
    public ConnectionResult execute() {
        ConnectionResult cr = null;
        try {
            cr = super.execute();

            // check encryption
            Map<String, List<String>> lsMap = cr.headerMap;
            // Decrypts only when both the headers and the body exist and some Content-Type value
            // is exactly data/xtjson; the first match decrypts once and the loop stops.
            if (lsMap != null && cr.body != null) {
                List<String> tp = lsMap.get("Content-Type");
                if (tp != null && !tp.isEmpty()) {
                    for (String t : tp) {
                        if (t.equals("data/xtjson")) {
                            cr.body = EncryptTool.decrypt(cr.body, "ENCRYPTION_KEY_PLACEHOLDER");

                            break;
                        }
                    }
                }
            }
        } catch (ConnectionException e1) {
            e1.printStackTrace();
            onConnectError(e1);
        }
        // A failed connection leaves cr null; the listener has already been told, so null is
        // returned without parsing.
        if (cr == null) {
            return null;
        } else {

            Log.d("resp", "BaseProtocol" + " execute result body/" + cr.body);
            if (cr.body != null) {
                try {
                    // A top-level error takes precedence over resp. If resp is null, or holds
                    // neither data nor an error, no callback fires and cr is still returned.
                    Response resultsObject = Json2JavaTool.toJavaObject(Response.class, new JSONObject(cr.body));
                    if (resultsObject.error != null) {
                        Log.d("tg", "BaseProtocol" + " request error /" + resultsObject.error.message);
                        onReqError(resultsObject.error);
                    } else if (resultsObject.resp != null) {
                        if (resultsObject.resp.data != null) {
                            Log.d("tg", "BaseProtocol" + " response data /" + resultsObject.resp.data);
                            onFinished(resultsObject.resp.data);
                        } else if (resultsObject.resp.error != null) {
                            Log.d("tg", "BaseProtocol" + " response data error /" + resultsObject.resp.error.message);
                            onDataError(resultsObject.resp.error);
                        }
                    }

                } catch (JSONException e) {
                    // An unparseable body is only printed: no listener callback fires, and the raw
                    // result is still returned.
                    e.printStackTrace();
                }
            }
        }
        // Callers get the raw, possibly decrypted, result whatever the dispatch outcome was.
        return cr;
    }


    @Override
    protected HashMap<String, String> getHeaderMap() {
        HashMap<String, String> head = new HashMap<String, String>();
        String contentType = "text/x-json";
        if (isEncrypt()) {
            contentType += ";data/xtjson";
        }
        head.put("Content-Type", contentType);
        String userInfo = Build.MODEL + "|" + Build.VERSION.RELEASE;
        Log.d("tg", "BaseProtocol" + " userAgent/" + userInfo);
        head.put("User-Agent", userInfo);
        return head;
    }

    @Override
    protected String getPostText() {
        String result = null;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("cid", SharedDao.getClientId());
            jsonObj.put("pver", "1.0");
            jsonObj.put("cver", AppCfg.CVER);
            Lg.d("tg", "======cver======"+AppCfg.CVER+"");
            jsonObj.put("pcode", AppCfg.PCODE);
            jsonObj.put("app", AppCfg.APP);
            jsonObj.put("sid", JC258.sid);
            jsonObj.put("screen", JC258.screen);//增加渠道
            JSONObject obj = new JSONObject();
            // The inner catch means a failure in the subclass parts cannot drop the client fields;
            // req is still attached, though possibly partial. A null from getRequestParameters
            // leaves params out, because org.json's put with a null value removes the key.
            try {
                obj.put(REQ_KEY_NAME, getReqestName());
                obj.put(REQ_KEY_ID, getReqestId());
                JSONObject rp = getRequestParameters();
                    obj.put(REQ_KEY_PARAMS, rp);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonObj.put("req", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The plain JSON is logged before it is encoded, and it is encoded only if isEncrypt is
        // true.
        result = jsonObj.toString();
        Log.d("req", "BaseProtocol" + getReqestName() + "/" + result);
        if (isEncrypt()) {
            result = EncryptTool.encode(result, "ENCRYPTION_KEY_PLACEHOLDER");

        }
        return result;
    }

    /**
     * Receives resp.data as a string. execute calls it synchronously, and only when there is no
     * top-level error and data is non-null.
     */
    protected abstract void onFinished(String json);

    /**
     * The three callbacks match the three failure sources: a transport exception, a top-level
     * error in the response, and an error nested inside resp.
     */
    public interface OnErrorListener {
        void onConnectError(ConnectionException e);

        void onRequestError(Error error);

        void onRespDataError(Error error);

    }

}

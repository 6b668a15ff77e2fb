/*
 * Loads one page of notices. The constructor fixes the page number, and the request sends it
 * together with a page size of 20. onFinished reads the paging totals from the reply and turns its
 * "notices" array into WebSiteEntity objects. The public total_page, total_num and now_page fields
 * and the list returned by GetWebsite() are filled only by onFinished, so they hold their defaults
 * until a reply is parsed.
 */
package cn.jc258.android.net.sys;

import android.content.Context;
import android.util.Log;

import cn.jc258.android.entity.WebSiteEntity;
import cn.jc258.android.net.BaseProtocol;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWebsite extends BaseProtocol{
	private static final String REQ_NAME = "notice_list";

	private static final String REQ_ID = "512";

    private int page;
    /**
     * No constructor argument or setter changes this, so every request asks for 20 notices per
     * page.
     */
    private int per_page = 20;
    public int total_page;
    public int total_num;
    public int now_page ;

    private List<WebSiteEntity> webSiteEntities = null;

    public GetWebsite(Context context,int page) {
		super(context);
        this.page = page;
	}

	/**
	 * It has the class's name but declares a return type, so it is an ordinary method and not a
	 * constructor.
	 */
	public List<WebSiteEntity> GetWebsite() {
		return webSiteEntities;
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
	 * 封装请求参数。 不需要设置公共参数。
	 * 
	 * @return
	 */
	@Override
	protected JSONObject getRequestParameters() {
		JSONObject param = new JSONObject();
		try {
			param.put("page", page);//当前页数
			param.put("per_page", per_page);//每页个数
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * 成功的把返回的字符串转化成能使用的东西 返回数据的封装
	 * 
	 * @param data
	 */
	@Override
	protected void onFinished(String data) {
		Log.d("tg", "getWebSite/ " + data);
		try {
			JSONObject jsonObj=new JSONObject(data);
			// getInt throws when a key is missing, which jumps straight to the catch and skips the
			// notice list. Any totals assigned before the missing key keep their new values.
			total_num=jsonObj.getInt("total_number");
			total_page=jsonObj.getInt("total_pages");
			now_page=jsonObj.getInt("page");

			// optJSONArray gives null for a missing "notices" key, and in that case the previous
			// list is kept.
			JSONArray jsonArray = jsonObj.optJSONArray("notices");
			if (jsonArray != null) {
				webSiteEntities=Json2JavaTool.toJavaList(WebSiteEntity.class,jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

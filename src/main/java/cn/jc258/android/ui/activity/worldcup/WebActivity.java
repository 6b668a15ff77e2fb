/*
 * Runs a general WebView screen whose page, header title and extras are chosen by a string key
 * passed in the intent under INTENT_EXTRA_WEB_KEY. onCreate first calls initHeader, which reads
 * the key (falling back to KEY_MATCH) and calls changeState to set web_url and title. initWidget
 * then configures the WebView and its clients, and setWidget loads web_url. Some keys map to a
 * fixed URL constant, while others take the URL, or a piece of it, from INTENT_EXTRA_WEB_VALUE.
 * The banner, splash-ad and VIP keys get a chrome client that records the page title for sharing,
 * and the banner key also turns on close and share buttons in the header.
 */
package cn.jc258.android.ui.activity.worldcup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.ShareUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra names: the key chooses the page, and the value supplies a full URL or a URL
	 * fragment for the keys that read it.
	 */
	public static String INTENT_EXTRA_WEB_KEY = "web_url_key";
	public static String INTENT_EXTRA_WEB_VALUE = "web_url_value";

	public static final String KEY_MATCH = "match_web";
	public static final String KEY_RANK = "rank_web";
	public static final String KEY_TEAMLIST = "teamlist_web";
	public static final String KEY_SCHEDULE = "schedule_web";// 世界杯赛程
	public static final String KEY_CHAMP = "champ_web";// 世界杯夺冠赔率
	public static final String KEY_BANNER_ACT = "banner_act";// banner活动
	// NBA服务相关
	public static final String KEY_NBA_SERVICE = "key_nba_service";
	public static final String KEY_NBA_SERVICE_BLUE = "key_nba_service_blue";// 篮球版
	public static final String KEY_GUESS_ONE_MATCH_GZ = "key_guess_one_match_gz"; // 猜一场规则
	public static final String KEY_PRIZE_DETAILS = "key_prize_details"; // 奖金明细
	public static final String KEY_TABVERSION_SSZL = "key_sszl"; // 赛事资料 篮球版
	public static final String KEY_EXOERT = "expert_commend";
	public static final String KEY_SPLASH_AD = "key_splash_ad";
	public static final String KEY_VIP_SPECIAL = "key_vip_special";
	public static final String KEY_REG_SUCESS = "key_reg_sucess";
	public static final String KEY_UPDATE_VERSION = "key_update_version";
	// 好门相关
	public static final String KEY_HAOMEN_FENXI = "key_haomen_fenxi";
	public static final String KEY_HAOMEN_PEILV = "key_haomen_peilv";
	public static final String KEY_HAOMEN_TUIJIAN = "key_haomen_tuijian";

	// 赛事分析详情
	public static final String KEY_MATCH_ANALYSE_DETAIL = "match_analyse_detail";
	// 专家推荐详情
	public static final String KEY_MATCH_EXPLERT_RECOMMEND = "match_explert_recommend";
	/**
	 * Fixed page addresses for keys that don't take their URL from the intent.
	 */
	private static String MATCH_WEB = "http://m.sports.example/WorldCup/MatchResult";
	private static String RANK_WEB = "http://m.sports.example/WorldCup/Rank ";
	private static String TEAMLIST_WEB = "http://m.sports.example/WorldCup/TeamList";
	private static String SCHEDULE_WEB = "http://m.sports.example/WorldCup/Schedule ";
	private static String CHAMP_WEB = "http://m.sports.example/WorldCup/ChampionOdds ";
	private static String URL_NBA_SERVICE = "http://m.sports.example/Nba/RankList";
	public static String URL_NBA_SERVICE_BLUE = "http://m.sports.example/appinfo/ranklist";
	private static String URL_GUESS_ONE_MATCH_GZ = "http://m.sports.example/Nba/OnePlayHelp";
	private static String URL_PRIZE_DETAILS = "http://m.sports.example/nba/MatchDetail?data=";
	public static String URL_SSZL_BLUE = "http://m.sports.example/appinfo/footranklist";
	private static String MATCH_HOME_EXP = "http://m.sports.example/WorldCup/ReCommendList";
	private static String MATCH_HOME_BANNER_ACT = AppCfg.MATCH_HOME_BANNER_ACT;
	/**
	 * Set by changeState; it stays null for a key changeState doesn't match, and setWidget then
	 * loads nothing.
	 */
	private String web_url = null;
	private WebView act_webView;
	private LinearLayout load_layout;
	/**
	 * Page key from the intent. doBack, initWidget, setWidget and onClick all read it, so
	 * initHeader must set it before they run.
	 */
	private String url_key;
	private String title;
	/**
	 * Header close and share buttons, looked up and wired only for the banner key; for every other
	 * key they stay null.
	 */
	Button btn_head_close;
	TextView btn_head_share;
	
	/**
	 * Last received page title and last finished URL, used by the share button; they are filled
	 * only for the banner, splash-ad and VIP keys.
	 */
	String share_title ;
	String share_url ;

	private static final String APP_CACAHE_DIRNAME = "/webcache";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Lg.d("=================", "-----WebActivity------->");
		initHeader();
		initWidget();
		setWidget();
	}

	private void initHeader() {
		// A missing or empty key falls back to the match-result page.
		url_key = getIntent().getStringExtra(INTENT_EXTRA_WEB_KEY);
		Lg.d("tg", "=======web_url.url_key======>" + url_key);
		if (StringUtil.isEmpty(url_key)) {
			url_key = KEY_MATCH;
		}
		// Only the banner key looks up and wires the close and share buttons, so doBack touches
		// btn_head_close only under this same key.
		if (url_key.equals(WebActivity.KEY_BANNER_ACT)) {
			btn_head_close = (Button) findViewById(R.id.app_header_close);
			btn_head_share = (TextView) findViewById(R.id.app_header_right_button);
			btn_head_close.setOnClickListener(this);
			btn_head_share.setOnClickListener(this);
			btn_head_share.setVisibility(View.VISIBLE);
			btn_head_share.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
			btn_head_share.setText("分享");
		}
		// changeState fills title, so it has to run before setHeaderTitle.
		changeState(url_key);
		setHeaderTitle(title);
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
	}

	@Override
	public void onBackPressed() {
		doBack();
	}

	/**
	 * The sszl key always closes on Back; every other key goes back in WebView history first and
	 * finishes only when none is left.
	 */
	private void doBack() {
		if (url_key.equals(KEY_TABVERSION_SSZL)) {
			finish();
		} else if (act_webView.canGoBack()) {
			act_webView.goBack();
			// For the banner key, the close button is shown when the WebView still reports back
			// history after stepping back.
			if (url_key.equals(WebActivity.KEY_BANNER_ACT)) {
				if (act_webView.canGoBack())
					btn_head_close.setVisibility(View.VISIBLE);
			}
		}
		else
			finish();
	}

	private void initWidget() {
		act_webView = (WebView) findViewById(R.id.act_webView);
		load_layout = (LinearLayout) findViewById(R.id.loading_layout);
		act_webView.getSettings().setJavaScriptEnabled(true);
		// Pages see this fixed user-agent string instead of the WebView default.
		act_webView.getSettings().setUserAgentString("is258Client");

		act_webView.getSettings().setGeolocationEnabled(true);// 定位辨认需要
		// Geolocation permission data is stored in the app's private files directory.
		act_webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());

		WebChromeClient wvcc = new WebChromeClient() {
			// Puts the page's own title in the header and keeps it for the share text.
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setHeaderTitle(title);
				
				share_title = title ;
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				new AlertDialog.Builder(WebActivity.this).setTitle("温馨提示")
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
							result.confirm();
						}})
						.setCancelable(false).create().show();
				return true;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {

				// Asks the user on every request; the final false passed to invoke means the
				// answer is not remembered for the origin.
				new AlertDialog.Builder(WebActivity.this).setTitle("温馨提示")
						.setMessage(origin + " 请求获取您的位置信息")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
							callback.invoke(origin, true, false);
						}})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
							callback.invoke(origin, false, false);
						}})
						.setCancelable(false).create().show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

		};
		// Only these three keys install the chrome client; for other keys the header keeps the
		// title from changeState and share_title stays unset.
		if (url_key.equals(WebActivity.KEY_BANNER_ACT)
				|| url_key.equals(WebActivity.KEY_SPLASH_AD)
				|| url_key.equals(WebActivity.KEY_VIP_SPECIAL)) {
			act_webView.setWebChromeClient(wvcc);
		}
		
		

		act_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps links inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The loading view is swapped for the WebView once a page finishes.
				load_layout.setVisibility(View.GONE);
				act_webView.setVisibility(View.VISIBLE);
				if (url_key.equals(WebActivity.KEY_BANNER_ACT)
						|| url_key.equals(WebActivity.KEY_SPLASH_AD)
						|| url_key.equals(WebActivity.KEY_VIP_SPECIAL)) {
					act_webView.setWebChromeClient(wvcc);
					
					// For these keys share_url follows the most recently finished page.
					share_url = url ;
				}
			}

		});
	}

	private void setWidget() {
		if (!StringUtil.isEmpty(web_url)) {
			// The banner, VIP and registration keys send JC258.cid as a cid request header. VIP
			// and registration also prefix AppCfg.AD_URL to the value that changeState escaped.
			if (url_key.equals(WebActivity.KEY_BANNER_ACT)) {
				Lg.d("======", "=====cid======>" + JC258.cid
						+ "--  url --- " + web_url);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("cid", JC258.cid);
				act_webView.loadUrl(web_url, headers);

			} else if (url_key.equals(WebActivity.KEY_VIP_SPECIAL)) {// VIP赛事专用
				Lg.d("======", "=====cid======>" + JC258.cid
						+ "--  url --- " + web_url);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("cid", JC258.cid);
				act_webView.loadUrl(AppCfg.AD_URL + web_url, headers);
			} else if (url_key.equals(WebActivity.KEY_REG_SUCESS)) {// 注册成功 专用
				Lg.d("======", "=====cid======>" + JC258.cid
						+ "--  url --- " + web_url);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("cid", JC258.cid);
				act_webView.loadUrl(AppCfg.AD_URL + web_url, headers);
			} else {
				// Any other key loads web_url with no extra headers.
				act_webView.loadUrl(web_url);
				Lg.d("tg", "=======web_url======>" + web_url);
			}
		}
	}

	/**
	 * Every key has its own if rather than else-if; because the keys are distinct, at most one
	 * branch assigns, and an unmatched key leaves web_url and title null.
	 */
	private void changeState(String state) {
		Lg.d("tg", "=======web_url.state======>" + state);
		if (state.equals(KEY_MATCH)) {// 赛程赛果
			web_url = MATCH_WEB;
			title = "赛程赛果";
		}
		if (state.equals(KEY_RANK)) {// 积分榜
			title = "积分榜";
			web_url = RANK_WEB;
		}
		if (state.equals(KEY_TEAMLIST)) {// 球队信息
			title = "球队信息";
			web_url = TEAMLIST_WEB;
		}
		if (state.equals(KEY_SCHEDULE)) {// 对阵表
			title = "对阵表";
			web_url = SCHEDULE_WEB;
		}
		if (state.equals(KEY_CHAMP)) {// 夺冠赔率
			title = "夺冠赔率";
			web_url = CHAMP_WEB;
		}
		if (state.equals(KEY_EXOERT)) {// 专家推荐
			title = "专家推荐";
			web_url = MATCH_HOME_EXP;
		}
		if (state.equals(KEY_BANNER_ACT)) {// H5 活动
			title = "活动列表";
			web_url = MATCH_HOME_BANNER_ACT;
		}
		if (state.equals(KEY_MATCH_ANALYSE_DETAIL)) {// 赛事详细分析
			title = "赛事详细分析";
			// These keys use the intent value unchanged as the whole URL.
			web_url = getIntent().getStringExtra(INTENT_EXTRA_WEB_VALUE);
		}
		if (state.equals(KEY_MATCH_EXPLERT_RECOMMEND)) {// 专家推荐
			title = "专家推荐";
			web_url = getIntent().getStringExtra(INTENT_EXTRA_WEB_VALUE);
		}
		if (state.equals(KEY_NBA_SERVICE)) {// NBA 服务
			title = "NBA服务";
			web_url = URL_NBA_SERVICE;
		}
		if (state.equals(KEY_NBA_SERVICE_BLUE)) {// NBA 服务 篮球版
			title = "NBA服务";
			web_url = URL_NBA_SERVICE_BLUE;
		}
		if (state.equals(KEY_TABVERSION_SSZL)) {// 赛事资料 蓝色版
			title = "赛事资料";
			web_url = URL_SSZL_BLUE;
		}
		if (state.equals(KEY_GUESS_ONE_MATCH_GZ)) {// 猜一场规则
			title = "猜一场规则";
			web_url = URL_GUESS_ONE_MATCH_GZ;
		}
		if (state.equals(KEY_PRIZE_DETAILS)) {// 奖金明细
			title = "奖金明细";
			String data = getIntent().getStringExtra(INTENT_EXTRA_WEB_VALUE);
			Lg.d("tg", "=====URL_PRIZE_DETAILS+data=====" + URL_PRIZE_DETAILS
					+ data);
			// The intent value is appended as-is, e.g. "123" gives URL_PRIZE_DETAILS followed by
			// "123"; if the extra is missing, Java string concatenation appends the text "null".
			web_url = URL_PRIZE_DETAILS + data;
		}

		if (state.equals(KEY_UPDATE_VERSION)) {// 版本更新
			title = "版本更新";
			String data = getIntent().getStringExtra(INTENT_EXTRA_WEB_VALUE);
			Lg.d("tg", "=====URL_PRIZE_DETAILS+data=====" + data);
			web_url = data;
		}

		if (state.equals(KEY_SPLASH_AD)) {// 开屏广告
			title = "最新活动";
			String data = getIntent().getStringExtra(INTENT_EXTRA_WEB_VALUE);
			Lg.d("tg", "=====URL_PRIZE_DETAILS+data=====" + data);
			web_url = data;
		}
		if (state.equals(KEY_VIP_SPECIAL)) {// VIP赛事
			title = "最新活动";
			String data = getIntent().getStringExtra(INTENT_EXTRA_WEB_VALUE);
			Lg.d("tg", "=====URL_PRIZE_DETAILS+data=====" + data);
			// Escaped here, then prefixed with AppCfg.AD_URL in setWidget.
			web_url = escape(data);

		}
		if (state.equals(KEY_REG_SUCESS)) {// 注册成功
			title = "最新活动";
			String data = getIntent().getStringExtra(INTENT_EXTRA_WEB_VALUE);
			Lg.d("tg", "=====URL_PRIZE_DETAILS+data=====" + data);
			web_url = escape(data);

		}
		
		// 好门相关
		if (state.equals(KEY_HAOMEN_FENXI)) {// 赛事分析
			title = "赛事分析";
			String data = getIntent().getStringExtra(INTENT_EXTRA_WEB_VALUE);
			web_url = data;

		}

		if (state.equals(KEY_HAOMEN_PEILV)) {// 赔率分析
			title = "赔率分析";
			String data = getIntent().getStringExtra(INTENT_EXTRA_WEB_VALUE);
			web_url = data;

		}

		if (state.equals(KEY_HAOMEN_TUIJIAN)) {// 专家推荐
			title = "专家推荐";
			String data = getIntent().getStringExtra(INTENT_EXTRA_WEB_VALUE);
			web_url = data;

		}
	}

	// url 传中文参数要进行编码：非字母数字字符转为 %xx 或 %uxxxx
	public String escape(String src) {
		// Works one UTF-16 char at a time. Chars that Character classes as digits or upper/lower
		// case pass through unchanged, other codes below 256 become %xx, and higher ones become %u
		// plus hex, e.g. "a b中" turns into "a%20b%u4e2d".
		int i;
		char j;
		StringBuffer tmp = new StringBuffer();
		// Reserves six output chars for each input char, the length of the longest form "%uxxxx".
		tmp.ensureCapacity(src.length() * 6);
		for (i = 0; i < src.length(); i++) {
			j = src.charAt(i);
			if (Character.isDigit(j) || Character.isLowerCase(j)
					|| Character.isUpperCase(j)) {
				tmp.append(j);
			} else if (j < 256) {
				tmp.append("%");
				// Pads codes below 16 to two hex digits, e.g. a tab (9) becomes "%09".
				if (j < 16) {
					tmp.append("0");
				}
				tmp.append(Integer.toString(j, 16));
			} else {
				tmp.append("%u");
				// Adds no padding here, so e.g. 0x100 becomes "%u100"; Integer.toString gives
				// lowercase hex.
				tmp.append(Integer.toString(j, 16));
			}
		}
		return tmp.toString();

	}
	
	/**
	 * Joins a fixed prefix, the title plus a colon, and the URL into one string and passes it to
	 * ShareUtil.
	 */
	private void GoShare(String title ,String url ) {
		StringBuffer content = new StringBuffer();
		content.append("分享-乐彩-").append(title + ":").append(url);

		ShareUtil.getInstance(this).doShare(content.toString());
	}
	@Override
	public void onClick(View view) {
		if(view == btn_head_close ) {
			finish();
		} else if (view == btn_head_share ){
			// With back history the current page's share_url is shared. On the start page the
			// banner key shares a fixed activities URL, and other keys share web_url.
			if (act_webView.canGoBack() ) {
				GoShare(share_title , share_url);
			} else if (url_key.equals(WebActivity.KEY_BANNER_ACT)) {
				String surl = "http://m.sports.example/WorldCup/Activities"; 
				GoShare(share_title , surl);
			} else {
				GoShare(share_title , web_url);
			}
		}
		
	}

	
}

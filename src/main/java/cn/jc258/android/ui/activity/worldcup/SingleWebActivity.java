/*
 * Shows one of four fixed pages in a single WebView, picked by four TextViews that act as a tab
 * bar. onCreate sets up the header, then the tabs and WebView client, and finally loads the
 * match-result tab through changeState. key_url holds the selected tab key, and changeState turns
 * it into a header title, a URL and the tab highlighting. When a tab's start page finishes
 * loading, the WebViewClient clears the back history, so Back stays within the current tab and
 * closes the screen once that history is used up.
 */
package cn.jc258.android.ui.activity.worldcup;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.util.Lg;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.StringUtil;

/**
 * 可以点击的标签列表
 * 
 */
public class SingleWebActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String KEY_MATCH = "match_web";
	public static final String KEY_RANK = "rank_web";
	public static final String KEY_TEAMLIST = "teamlist_web";
	public static final String KEY_DATARANK = "datarank_web";
	/**
	 * Key of the selected tab, one of the four KEY_ constants; both getText and changeState
	 * compare it with equals.
	 */
	private String key_url;

	private String match_web = "http://m.sports.example/WorldCup/MatchResult";
	private String rank_web = "http://m.sports.example/WorldCup/Rank";
	private String teamlist_web = "http://m.sports.example/WorldCup/TeamList";
	private String datarank_web = "http://m.sports.example/WorldCup/DataRank";
	private ProgressBar web_progress_bar = null;
	/**
	 * Counts finished loads of match_web since its tab was last chosen: at 0 the next finish
	 * clears history and bumps it to 1, so returning to match_web later keeps the history built on
	 * it.
	 */
	private int match_web_count = 0;
	private WebView single_webView;
	private TextView tv_single_web_matchresult;
	private TextView tv_single_web_rank;
	private TextView tv_single_web_teamlist;
	private TextView tv_single_web_datarank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singleweb);
		// Order matters: initHeader sets key_url, and initWidget must look up the WebView and tabs
		// before setWidget calls changeState, which uses them.
		initHeader();
		initWidget();
		setWidget();
	}

	private void initHeader() {
		// Always starts on the match-result tab, so the header shows the match title until a page
		// title replaces it.
		key_url = KEY_MATCH;
		String title = null;
		if (!StringUtil.isEmpty(key_url))
			title = getText(key_url);
		setHeaderTitle(title);
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		showRightButton("首页", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		doBack();
	}

	/**
	 * Steps back inside the WebView first and closes the activity only when no history remains, as
	 * right after a tab start page cleared it.
	 */
	private void doBack() {
		if (single_webView.canGoBack())
			single_webView.goBack();
		else
			finish();
	}

	private void initWidget() {
		web_progress_bar = (ProgressBar) findViewById(R.id.web_progress_bar);
		single_webView = (WebView) findViewById(R.id.single_webView);

		tv_single_web_matchresult = (TextView) findViewById(R.id.tv_single_web_matchresult);
		tv_single_web_rank = (TextView) findViewById(R.id.tv_single_web_rank);
		tv_single_web_teamlist = (TextView) findViewById(R.id.tv_single_web_teamlist);
		tv_single_web_datarank = (TextView) findViewById(R.id.tv_single_web_datarank);

		tv_single_web_matchresult.setOnClickListener(this);
		tv_single_web_rank.setOnClickListener(this);
		tv_single_web_teamlist.setOnClickListener(this);
		tv_single_web_datarank.setOnClickListener(this);

		single_webView.getSettings().setJavaScriptEnabled(true);
		single_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page's own title replaces the tab title set by changeState; a null title
				// leaves the tab title in place.
				String title = view.getTitle();
				if (title != null) {
					setHeaderTitle(title);
				}
				web_progress_bar.setVisibility(View.GONE);
				Lg.d(this, "onPageFinished----------/" + url);
				// Tab start pages wipe history so goBack never returns into a previously selected
				// tab.
				if (url.equals(rank_web) || url.equals(teamlist_web)
						|| url.equals(datarank_web)) {
					single_webView.clearHistory();
				} else if (url.equals(match_web)) {
					// Only the first finished load after selecting the match tab clears history;
					// onClick resets the counter to 0.
					if (match_web_count == 0) {
						match_web_count++;
						single_webView.clearHistory();
					}
				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Lg.d(this, "onPageStarted+++++++++/" + url);
				web_progress_bar.setVisibility(View.VISIBLE);
			}

		});
	}

	private void setWidget() {
		if (!StringUtil.isEmpty(key_url)) {
			changeState();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Unknown view ids fall through the switch with key_url set to KEY_MATCH but without
		// calling changeState, so nothing reloads.
		key_url = KEY_MATCH;
		switch (id) {
		case R.id.tv_single_web_matchresult:
			key_url = KEY_MATCH;
			match_web_count = 0;
			changeState();
			break;
		case R.id.tv_single_web_rank:
			key_url = KEY_RANK;
			changeState();
			break;
		case R.id.tv_single_web_teamlist:
			key_url = KEY_TEAMLIST;
			changeState();
			break;
		case R.id.tv_single_web_datarank:
			key_url = KEY_DATARANK;
			changeState();
			break;
		}
	}

	/**
	 * Maps a tab key to its header title; any other key gives null.
	 */
	private String getText(String urlstate) {
		String title = null;
		if (urlstate.equals(KEY_MATCH)) {
			title = "赛程赛果";
		} else if (urlstate.equals(KEY_RANK)) {
			title = "积分榜";
		} else if (urlstate.equals(KEY_TEAMLIST)) {
			title = "球队信息";
		} else if (urlstate.equals(KEY_DATARANK)) {
			title = "数据排行";
		}
		return title;
	}

	/**
	 * Each tab is tested on its own: the matching one loads its URL and gets the dark selected
	 * style, and the other three get the white unselected style, so a valid key loads exactly one
	 * URL per call.
	 */
	private void changeState() {
		String title = getText(key_url);
		setHeaderTitle(title);
		if (key_url.equals(KEY_MATCH)) {// 赛程赛果
			single_webView.loadUrl(match_web);
			tv_single_web_matchresult.setBackgroundColor(0xFF7C7C7C);
			tv_single_web_matchresult.setTextColor(0xFFFFFFFF);

		} else {
			tv_single_web_matchresult.setBackgroundColor(0xFFFFFFFF);
			tv_single_web_matchresult.setTextColor(0xFF39393A);
		}
		if (key_url.equals(KEY_RANK)) {// 积分榜
			single_webView.loadUrl(rank_web);
			tv_single_web_rank.setBackgroundColor(0xFF7C7C7C);
			tv_single_web_rank.setTextColor(0xFFFFFFFF);
		} else {
			tv_single_web_rank.setBackgroundColor(0xFFFFFFFF);
			tv_single_web_rank.setTextColor(0xFF39393A);
		}
		if (key_url.equals(KEY_TEAMLIST)) {// 球队信息
			single_webView.loadUrl(teamlist_web);
			tv_single_web_teamlist.setBackgroundColor(0xFF7C7C7C);
			tv_single_web_teamlist.setTextColor(0xFFFFFFFF);

		} else {
			tv_single_web_teamlist.setBackgroundColor(0xFFFFFFFF);
			tv_single_web_teamlist.setTextColor(0xFF39393A);
		}
		if (key_url.equals(KEY_DATARANK)) {// 数据排行
			single_webView.loadUrl(datarank_web);
			tv_single_web_datarank.setBackgroundColor(0xFF7C7C7C);
			tv_single_web_datarank.setTextColor(0xFFFFFFFF);
		} else {
			tv_single_web_datarank.setBackgroundColor(0xFFFFFFFF);
			tv_single_web_datarank.setTextColor(0xFF39393A);
		}
	}
}

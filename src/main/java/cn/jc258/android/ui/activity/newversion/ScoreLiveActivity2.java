/*
 * Fills the live-score screen of BaseScoreLiveResultActivity2 with a WebView, implementing the
 * hooks that class declares: getContentView builds the view, initData builds a header map holding
 * JC258.cid, and switchToFoot and switchToBasket load the football or basketball live page. When
 * the inherited scoreFlag is 2022 or 2023 the blue pages from WebActivity are loaded without the
 * headers instead. onClickBack goes back within the WebView's own history before leaving the entry
 * pages.
 */
package cn.jc258.android.ui.activity.newversion;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.worldcup.WebActivity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.HashMap;
import java.util.Map;

public class ScoreLiveActivity2 extends BaseScoreLiveResultActivity2 {

	private static final String FOOT_LIVE_URL = AppCfg.FOOT_LIVE_URL;

	private static final String BASKET_LIVE_URL = AppCfg.BASKET_LIVE_URL;

	private WebView web_view = null;
	private ProgressBar web_progress_bar = null;

	private Map<String, String> headers = null;

	@Override
	protected View getContentView() {
		// The inflated layout is scaled by the screen width before its WebView and progress bar
		// are taken from it.
		View v = View.inflate(this, R.layout.inc_web_progress2, null);
		RelayoutTool.relayoutViewHierarchy(v, JC258.screenWidthScale);

		web_view = (WebView) v.findViewById(R.id.web_view);
		web_progress_bar = (ProgressBar) v.findViewById(R.id.web_progress_bar);

		web_view.setHorizontalScrollBarEnabled(false);
		web_view.setVerticalScrollBarEnabled(false);

		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.setWebViewClient(new WebViewClient()
		{

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				web_progress_bar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web_progress_bar.setVisibility(View.GONE);
			}
		});
		return v;
	}

	@Override
	protected void initData() {
		// The switch methods pass this map to loadUrl, so initData needs to have run before either
		// of them is called.
		headers = new HashMap<String, String>();
		headers.put("cid", JC258.cid);
	}

	@Override
	protected void switchToFoot(boolean needRefresh) {
		web_view.loadUrl(FOOT_LIVE_URL, headers);
		// scoreFlag 为 2022 或 2023 时加载蓝色版页面
		if (scoreFlag == 2022 || scoreFlag == 2023) {
			web_view.loadUrl(WebActivity.URL_SSZL_BLUE);
		}
		else {
			web_view.loadUrl(FOOT_LIVE_URL, headers);
		}
	}

	@Override
	protected boolean onClickBack() {
		// Goes back in the WebView and returns false only when there is history and the current
		// original URL is none of the four entry pages; otherwise, including a null URL, it
		// returns true without navigating. For example, after opening a match from FOOT_LIVE_URL,
		// back returns to the list, and a second back returns true.
		if (web_view.canGoBack()) {
			String url = web_view.getOriginalUrl();
			if (null != url) {
				if (!url.equals(FOOT_LIVE_URL) && !url.equals(BASKET_LIVE_URL)
						&& !url.equals(WebActivity.URL_NBA_SERVICE_BLUE) && !url.equals(WebActivity.URL_SSZL_BLUE)) {
					web_view.goBack();
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected void switchToBasket(boolean needRefresh) {
		// Same rule as for football: scoreFlag 2022 or 2023 loads the blue NBA page without
		// headers, and any other value loads BASKET_LIVE_URL with the cid header.
		if (scoreFlag == 2022 || scoreFlag == 2023) {
			web_view.loadUrl(WebActivity.URL_NBA_SERVICE_BLUE);
		}
		else {
			web_view.loadUrl(BASKET_LIVE_URL, headers);
		}
	}
}

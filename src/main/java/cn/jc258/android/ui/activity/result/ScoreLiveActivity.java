/*
 * Shows football or basketball scores in a WebView that this class builds as the base screen's
 * content, with a progress bar visible while a page loads. initData prepares a header map holding
 * JC258.cid, and that map is sent with the two live-score pages. For the event flags, the switch
 * methods load other pages without those headers. Back steps through web history until the page is
 * one of the entry pages, and then lets the base class close the screen.
 */
package cn.jc258.android.ui.activity.result;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.worldcup.WebActivity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.HashMap;
import java.util.Map;

public class ScoreLiveActivity extends BaseScoreLiveResultActivity {

	private static final String FOOT_LIVE_URL = "http://m.scores.example/live/football_nohead";
	private static final String BASKET_LIVE_URL = "http://m.scores.example/live/basketball_nohead";

	private WebView web_view = null;
	private ProgressBar web_progress_bar = null;

	private Map<String, String> headers = null;

	@Override
	protected View getContentView() {
		View view = View.inflate(this, R.layout.inc_web_progress, null);
		RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);

		web_view = (WebView) view.findViewById(R.id.web_view);
		web_progress_bar = (ProgressBar) view
				.findViewById(R.id.web_progress_bar);

		web_view.setHorizontalScrollBarEnabled(false);
		web_view.setVerticalScrollBarEnabled(false);
		web_view.getSettings().setJavaScriptEnabled(true);

		// The progress bar is visible from the start of each page load until it finishes,
		// redirects and link taps included.
		web_view.setWebViewClient(new WebViewClient() {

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

		return view;
	}

	@Override
	protected void initData() {
		headers = new HashMap<String, String>();
		// The headers are sent only with the two live-score URLs; the event pages load without
		// them.
		headers.put("cid", JC258.cid);

	}

	@Override
	protected void switchToFoot(boolean ballChanged) {
		// Event screens load a separate page in place of the football live scores.
		if (scoreFlag == SS_FOOTBALL || scoreFlag == SS_BASKBALL) {
			web_view.loadUrl(WebActivity.URL_SSZL_BLUE);
		} else {
			web_view.loadUrl(FOOT_LIVE_URL, headers);
		}
	}

	@Override
	protected boolean onClickBack() {
		// Back goes back in web history unless the current page is one of the four entry pages or
		// has no URL, in which case true lets the base class finish.
		if (web_view.canGoBack()) {
			String url = web_view.getOriginalUrl();
			if (url != null && !url.equals(FOOT_LIVE_URL)
					&& !url.equals(BASKET_LIVE_URL) && !url.equals(WebActivity.URL_NBA_SERVICE_BLUE) && !url.equals(WebActivity.URL_SSZL_BLUE)) {
				web_view.goBack();
				return false;
			}
		}
		return true;
	}

	@Override
	protected void switchToBasket(boolean ballChanged) {
		// Event screens load a separate page in place of the basketball live scores.
		if (scoreFlag == SS_FOOTBALL || scoreFlag == SS_BASKBALL) {
			web_view.loadUrl(WebActivity.URL_NBA_SERVICE_BLUE);
		} else {
			web_view.loadUrl(BASKET_LIVE_URL, headers);
		}
	}

}

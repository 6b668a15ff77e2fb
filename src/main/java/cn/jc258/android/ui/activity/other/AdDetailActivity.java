/*
 * Opens the address passed in the launching intent's "url" extra in a WebView, under a header
 * whose back button finishes the activity. The client shows the progress bar at each page start
 * and hides it at each finish. It also loads every clicked link into the same view and returns
 * true, so browsing stays in this activity. Only the first request carries the "cid" header from
 * JC258.cid.
 */
package cn.jc258.android.ui.activity.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告详情: the page of a home banner that has a url (extra "url"), shown in a WebView like the
 * forum page; links stay inside the view.
 */
public class AdDetailActivity extends BaseActivity {
	private WebView web_view = null;
	private ProgressBar web_progress_bar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web);
		initHeader();
		initWidget();
	}

	private void initHeader() {
		setHeaderTitle("活动详情");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWidget() {
		web_progress_bar = (ProgressBar) findViewById(R.id.web_progress_bar);
		web_view = (WebView) findViewById(R.id.web_view);
		web_view.getSettings().setJavaScriptEnabled(true);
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

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The followed link is loaded without the header map, so the cid header is not
				// sent on these requests.
				view.loadUrl(url);
				// Returning true tells the WebView that the app has handled the link itself.
				return true;
			}
		});
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("cid", JC258.cid);
		// The address comes only from the intent; no default is used when the extra is absent.
		web_view.loadUrl(getIntent().getStringExtra("url"), headers);
	}
}

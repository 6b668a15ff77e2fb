/*
 * Loads the fixed address AppCfg.MONEY_APP_INHELP into a WebView under a "帮助" header whose back
 * button finishes the activity. The progress bar is shown when each page starts loading and hidden
 * when it finishes. This request sends no extra headers, and no shouldOverrideUrlLoading is set,
 * so links are handled the way the WebView does by default.
 */
package cn.jc258.android.ui.activity.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.AppCfg;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

/**
 * 提款帮助: the withdrawal help page in a WebView, opened from the withdrawal screens' help button.
 */
public class HelpActivity extends BaseActivity {

	private WebView web_view = null;
	private ProgressBar web_progressbar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initHeader and initWidget look up their views.
		setContentView(R.layout.act_web);
		initHeader();
		initWidget();
	}

	private void initHeader() {
		setHeaderTitle("帮助");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWidget() {
		web_view = (WebView) findViewById(R.id.web_view);
		web_progressbar = (ProgressBar) findViewById(R.id.web_progress_bar);
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				web_progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web_progressbar.setVisibility(View.GONE);
			}
		});
		// This is the only load started by the activity; the page's links drive any later loads.
		web_view.loadUrl(AppCfg.MONEY_APP_INHELP);
	}
}

/*
 * Shows a web page whose URL comes from an intent extra, inside a WebView with JavaScript enabled.
 * The header title depends on whether the URL starts with a fixed analysis-page prefix. A progress
 * bar is shown when loading starts and hidden when a page finishes.
 */
package cn.jc258.android.ui.activity.bet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

@SuppressLint("SetJavaScriptEnabled")
public class XiJianActivity extends BaseActivity {

	private WebView web_view = null;
	private ProgressBar web_progress_bar = null;

	public static final String INTENT_EXTRA_XI_JIAN_URL = "xi__jian_url";

	private String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bbs);

		initHeader();
		web_progress_bar = (ProgressBar) findViewById(R.id.web_progress_bar);

		url = getIntent().getStringExtra(INTENT_EXTRA_XI_JIAN_URL);
		// The title depends only on this prefix check. A null URL or any other URL gets the
		// recommendation title.
		if (url != null && url.startsWith("http://m.site.example/info/analyse2?matchid=")) {
			setHeaderTitle("数据分析");
		} else {
			setHeaderTitle("赛事推荐");
		}
		initWidget();
	}

	private void initHeader() {
		// A placeholder title; onCreate replaces it once the URL is known.
		setHeaderTitle("");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWidget() {
		web_view = (WebView) findViewById(R.id.web_view);
		web_view.getSettings().setJavaScriptEnabled(true);
		// Hides the progress bar each time a page finishes loading in this view.
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web_progress_bar.setVisibility(View.GONE);
			}
		});
		// With no URL nothing loads, and the progress bar keeps whatever visibility the layout
		// gives it.
		if (url != null) {
			web_view.loadUrl(url);
			web_progress_bar.setVisibility(View.VISIBLE);
		}
	}

}

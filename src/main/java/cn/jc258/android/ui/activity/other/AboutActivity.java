/*
 * Shows the about page in a full-screen WebView under a header whose back button finishes the
 * activity. onCreate sets the layout before calling initHeader and initWidget, because both look
 * up views in it. initWidget configures the WebView, installs a client that toggles the progress
 * bar around each page load, and then loads the about address from AppCfg.
 */
package cn.jc258.android.ui.activity.other;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.AppCfg;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

public class AboutActivity extends BaseActivity {

	private WebView web_view = null;
	private ProgressBar web_progressbar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web);
		initHeader();
		initWidget();
	}

	private void initHeader() {
		setHeaderTitle("关于我们");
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
		// JavaScript, file access and no-cache mode are set before loadUrl so that the very first
		// page is loaded with them.
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setAllowFileAccess(true);
		web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_view.getSettings().setSavePassword(true);
		web_view.getSettings().setSaveFormData(true);
		try {
			web_view.setWebViewClient(new WebViewClient() {
				// The progress bar appears when any page starts loading, including followed links,
				// and is hidden again in onPageFinished.
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					web_progressbar.setVisibility(View.VISIBLE);
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					web_progressbar.setVisibility(View.GONE);
				}

				public void onReceivedSslError(WebView view,
						SslErrorHandler handler,
						SslError error) {
					super.onReceivedSslError(view, handler, error);
				};
			});
			web_view.loadUrl(AppCfg.APP_ABOUT);
		} catch (Exception e) {
		}
	}

}

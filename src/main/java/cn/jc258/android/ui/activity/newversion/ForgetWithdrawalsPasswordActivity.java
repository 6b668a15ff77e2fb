/*
 * Shows the page at AppCfg.FORGET_PWD in a WebView, with a progress bar made visible when a page
 * starts loading and hidden when it finishes.
 */
package cn.jc258.android.ui.activity.newversion;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.AppCfg;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

public class ForgetWithdrawalsPasswordActivity extends BaseActivity {

	private WebView act_accept_prize_webview;
	private ProgressBar web_progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_accept_prize);
		setWidgetState();
		initWight();
	}

	/**
	 * headView:返回、标题
	 */
	private void setWidgetState() {
		setHeaderTitle("忘记提款密码");
		showLeftButton("返回", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWight() {
		act_accept_prize_webview = (WebView) findViewById(R.id.act_accept_prize_webview);
		web_progressbar = (ProgressBar) findViewById(R.id.web_progress_bar);
		act_accept_prize_webview.getSettings().getJavaScriptEnabled();
		// Setting a WebViewClient keeps navigation inside this WebView instead of handing links to
		// another app, and provides the page start and finish hooks used for the progress bar.
		act_accept_prize_webview.setWebViewClient(new WebViewClient() {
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

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

		});

		// Loading starts only after the client is set, so the first page already triggers the
		// progress callbacks.
		act_accept_prize_webview.loadUrl(AppCfg.FORGET_PWD);
	}

}

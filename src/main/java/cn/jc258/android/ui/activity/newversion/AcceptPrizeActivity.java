/*
 * Shows a web page inside the activity under a "领取彩金" header whose back button finishes it.
 * onCreate sets the layout, then the header, then wires the WebView, whose client shows the
 * progress bar when a page starts loading and hides it when the page finishes. The page is
 * requested at AppCfg.AD_URL followed by ACCEPT_PRIZE_PAGE, with a "cid" header taken from
 * JC258.cid.
 */
package cn.jc258.android.ui.activity.newversion;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 领取彩金: the page where a user with a recharge gift (account.is_charge_gift) collects it, in a
 * WebView that carries the cid header.
 */
public class AcceptPrizeActivity extends BaseActivity {
	/** 领取彩金页面, under the site's page address */
	private static final String ACCEPT_PRIZE_PAGE = "accept_prize";

	private WebView act_accept_prize_webview;
	private ProgressBar web_progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before setWidgetState and initWight run, because both look
		// up views in it.
		setContentView(R.layout.act_accept_prize);
		setWidgetState();
		initWight();
	}

	private void setWidgetState() {
		setHeaderTitle("领取彩金");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWight() {
		act_accept_prize_webview = (WebView) findViewById(R.id.act_accept_prize_webview);
		web_progressbar = (ProgressBar) findViewById(R.id.web_progress_bar);
		act_accept_prize_webview.getSettings().setJavaScriptEnabled(true);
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
		});
		// The header map goes with this one loadUrl call only; pages reached later from links are
		// loaded by the WebView without it.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("cid", JC258.cid);
		// The address is built by plain concatenation, so AD_URL must already end in the separator
		// the page path needs.
		act_accept_prize_webview.loadUrl(AppCfg.AD_URL + ACCEPT_PRIZE_PAGE, headers);
	}
}

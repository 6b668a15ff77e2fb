/*
 * Shows the forum in a WebView and keeps link navigation inside it. The app's cid value is sent as
 * a request header on the first load. onCreate inflates the layout first, since initHeader and
 * initWidget both find views in it.
 */
package cn.jc258.android.ui.activity.other;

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

public class BBSActivity extends BaseActivity {
	private WebView bbs_web = null;
	private ProgressBar web_progress_bar=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bbs);
		initHeader();
		initWidget();
	}

	private void initHeader() {
		setHeaderTitle("BBS论坛");
		showLeftButton("返回", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    finish();
				
			}
		});
	}

	private void initWidget() {
		web_progress_bar=(ProgressBar)findViewById(R.id.web_progress_bar);
		bbs_web = (WebView) findViewById(R.id.web_view);
		bbs_web.getSettings().setJavaScriptEnabled(true);
		bbs_web.setWebViewClient(new WebViewClient() {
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
			
			// Each link is loaded into this same view, and returning true tells the WebView that
			// the navigation is already handled.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);  
				return true;
			}
		});
		// The cid header is sent only with this first request. Pages reached through
		// shouldOverrideUrlLoading are loaded by plain loadUrl without it.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("cid", JC258.cid);
		bbs_web.loadUrl(AppCfg.BBS_URL ,headers);
	}
}

/*
 * Shows a rules, agreement or privacy page in a WebView, choosing the title and the URL from
 * intent extras. A caller either passes a title under FOOTBALL_CONCEDE together with a URL under
 * FOOTBALL_POINT, or an int type under FOOTBALL_WIN where 1 to 6 are football pages, 7 to 11
 * basketball pages, 12 the registration agreement and 13 the privacy policy. Links clicked inside
 * the page open in the same WebView, and a progress bar is shown while each page loads.
 */
package cn.jc258.android.ui.activity.newversion;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.AppCfg;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.util.StringUtil;

import com.zaldaria.android.mix.R;

public class RegisterProtocalActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Key for the int page type; FOOTBALL_CONCEDE carries a custom header title and FOOTBALL_POINT
	 * a custom URL.
	 */
	public static final String FOOTBALL_WIN = "football_win";
	public static final String FOOTBALL_CONCEDE = "football_concede";
	public static final String FOOTBALL_POINT = "football_point";

	private WebView web_view = null;
	private ProgressBar web_progress_bar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg_protocal);

		web_view = (WebView) findViewById(R.id.web_view_reg);
		web_progress_bar = (ProgressBar) findViewById(R.id.web_progress_bar);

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

			// Loading the link here and returning true keeps every clicked link inside this
			// WebView instead of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		initHeader();

		// A missing type reads as 0, which matches no case, so only the custom title and URL, if
		// given, are used.
		int type = getIntent().getIntExtra(FOOTBALL_WIN, 0);
		String footballTitle = getIntent().getStringExtra(FOOTBALL_CONCEDE);
		String url = getIntent().getStringExtra(FOOTBALL_POINT);
		// The custom page is used only when both title and URL are non-empty.
		if (!StringUtil.isEmpty(footballTitle) && !StringUtil.isEmpty(url)) {
			setHeaderTitle(footballTitle);
			web_view.loadUrl(url);
		}
		// Runs after the custom load, so a type from 1 to 13 overrides it: type 12 together with a
		// custom title and URL ends up titled "注册协议" and showing AppCfg.APP_AGREEMENT.
		switch (type) {
		// 足球
			case 1:
				setHeaderTitle("足球胜平负");
				web_view.loadUrl(AppCfg.BALL_FOOTBALL_F_SPF);
				break;
			case 2:
				setHeaderTitle("足球让球胜平负");
				web_view.loadUrl(AppCfg.BALL_FOOTBALL_F_RSPF);
				break;
			case 3:
				setHeaderTitle("足球比分");
				web_view.loadUrl(AppCfg.BALL_FOOTBALL_F_SCORE);
				break;
			case 4:
				setHeaderTitle("足球进球数");
				web_view.loadUrl(AppCfg.BALL_FOOTBALL_F_GOAL);
				break;
			case 5:
				setHeaderTitle("足球半全场");
				web_view.loadUrl(AppCfg.BALL_FOOTBALL_F_HALF);
				break;
			case 6:
				setHeaderTitle("足球混合过关");
				web_view.loadUrl(AppCfg.BALL_FOOTBALL_F_MIX);
				break;

			// 篮球
			case 7:
				setHeaderTitle("篮球胜负");
				web_view.loadUrl(AppCfg.BALL_BASKETBALL_B_SF);
				break;
			case 8:
				setHeaderTitle("篮球让分胜负");
				web_view.loadUrl(AppCfg.BALL_BASKETBALL_B_RSF);
				break;
			case 9:
				setHeaderTitle("篮球大小分");
				web_view.loadUrl(AppCfg.BALL_BASKETBALL_B_DXF);
				break;
			case 10:
				setHeaderTitle("篮球胜分差");
				web_view.loadUrl(AppCfg.BALL_BASKETBALL_B_SFC);
				break;
			case 11:
				setHeaderTitle("篮球混合过关");
				web_view.loadUrl(AppCfg.BALL_BASKETBALL_B_MIX);
				break;

			// 协议和隐私政策
			case 12:
				setHeaderTitle("注册协议");
				web_view.loadUrl(AppCfg.APP_AGREEMENT);
				break;
			case 13:
				setHeaderTitle("隐私政策");
				web_view.loadUrl(AppCfg.APP_PRIVACY);
				break;
			// With neither a known type nor both custom extras, nothing is loaded and the WebView
			// stays blank.
			default:
				break;
		}

	}

	/**
	 * 初始化头部
	 */
	private void initHeader() {
		// The back button has an empty label and only closes the screen.
		showLeftButton("", new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				RegisterProtocalActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
}

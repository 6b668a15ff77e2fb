/*
 * Shows the help page for one betting play in a WebView, choosing the page and header title from
 * two intent extras. A negative lottery id selects one of two custom pages. Otherwise the
 * show-join flag chooses between a combined football or basketball page and a page for the single
 * play. onCreate reads both extras before calling initWidget, which uses them to decide what to
 * load. The header title is set only once a page has been chosen.
 */
package cn.jc258.android.ui.activity.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.AppCfg;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

public class IntroduceActivity extends BaseActivity {

	/**
	 * Holds the id read from the intent. Negative values are the CUSTOM_ ids declared below; ids
	 * 18 to 28 are the plays handled by showSplitLottery.
	 */
	private int lotteryId = 0;
	
	private WebView web_view = null;
	private ProgressBar progressBar = null;
	
	/**
	 * When true, the combined page for the whole sport is shown instead of the single-play page.
	 */
	private boolean showJoin = false;
	
	public static final int CUSTOM_LOTTERY_ID_WORLD_CUP = -1;
	public static final int CUSTOM_LOTTERY_ID_WYJ = -2;
	
	public static final String INTENT_EXTRA_LOTTERY_ID="lottery_id";
	public static final String INTENT_EXTRA_SHOW_JOIN="show_join";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web);
		initHeader();
		Intent intent = this.getIntent();
		// A missing extra defaults to 18, which both showSplitLottery and showJoinLottery treat as
		// football.
		lotteryId = intent.getIntExtra(INTENT_EXTRA_LOTTERY_ID, 18);
		Log.d("lotteryId=========================eee", "  "+ lotteryId);
		// A missing extra defaults to true, so callers that only pass a lottery id get the
		// combined sport page.
		showJoin = intent.getBooleanExtra(INTENT_EXTRA_SHOW_JOIN, true);
		initWidget();
	}

	
	private void initHeader(){
		showLeftButton("返回", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initWidget(){
		web_view = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
	
		
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);  
				return true;
			}
														
		});
		// Examples: id -2 takes the custom branch. Id 25 with showJoin true loads the basketball
		// overview; with showJoin false it loads the basketball handicap page.
		if (lotteryId < 0){
			showCustomLottery();
		}else{
			if (showJoin){
				showJoinLottery();	
			}else{
				showSplitLottery();
			}
		}
	}

	
	private void showCustomLottery(){
		String url = null;
		String title = null;
		
		// Only the two CUSTOM_ ids assign a title and url here.
		switch (lotteryId) {
		case CUSTOM_LOTTERY_ID_WORLD_CUP:
			title = "一场制胜玩法介绍";
			url = AppCfg.ONLY_PLAY_HELP;
			break;
		case CUSTOM_LOTTERY_ID_WYJ:
			title = "冠亚军玩法介绍";
			url = AppCfg.CHAMPION_PLAY_HELP;
			break;
		}
		
		setHeaderTitle(title);
		web_view.loadUrl(url);
	}
	
	private void showSplitLottery(){
		// Starts on the football win-draw-lose page with a generic title, so an id outside 18 to
		// 28 keeps that page.
		String url = AppCfg.BALL_FOOTBALL_F_SPF;
		String title = "玩法介绍";
		// Ids 18 to 23 are football plays and 24 to 28 are basketball plays, matching the ids
		// IntroduceEntryActivity sends.
		switch(lotteryId){
		case 18:
			title = "足球胜平负";
			url = AppCfg.BALL_FOOTBALL_F_SPF;
			break;
		case 20:
			title = "足球让球胜平负";
			url = AppCfg.BALL_FOOTBALL_F_RSPF;
			break;
		case 21:
			title = "足球比分";
			url = AppCfg.BALL_FOOTBALL_F_SCORE;
			break;
		case 22:
			title = "足球进球数";
			url = AppCfg.BALL_FOOTBALL_F_GOAL;
			break;
		case 23:
			title = "足球半全场胜平负";
			url = AppCfg.BALL_FOOTBALL_F_HALF;
			break;
		case 19:
			title = "足球混合过关";
			url = AppCfg.BALL_FOOTBALL_F_MIX;
			break;
		case 24:
			title = "篮球胜负";
			url = AppCfg.BALL_BASKETBALL_B_SF;
			break;
		case 25:
			title = "篮球让分胜负";
			url = AppCfg.BALL_BASKETBALL_B_RSF;
			break;
		case 26:
			title = "篮球胜分差";
			url = AppCfg.BALL_BASKETBALL_B_SFC;
			break;
		case 27:
			title = "篮球大小分";
			url = AppCfg.BALL_BASKETBALL_B_DXF;
			break;
		case 28:
			title = "篮球混合过关";
			url = AppCfg.BALL_BASKETBALL_B_MIX;
			break;
		}
		this.setHeaderTitle(title);
		web_view.loadUrl(url);
	}
	
	private void showJoinLottery(){
		String title;
		String url;
		// 24 及以上为篮球玩法
		if (lotteryId < 24){
			title = "竞彩足球玩法介绍";
			url = AppCfg.APP_FOOTBALL;
		}else{
			title = "竞彩篮球玩法介绍";
			url = AppCfg.APP_BASKETBALL;
		}
		setHeaderTitle(title);
		web_view.loadUrl(url);
	}
	
}

/*
 * Runs a home screen tab: it inflates a cached layout, wires header buttons, shortcut tiles and an
 * auto-rotating banner pager, and sends taps to other activities with lottery extras. On setup it
 * either refreshes a cached account or tries an auto-login from stored preferences, then starts
 * banner, tip and single-match requests through JcRequestProxy, whose callbacks fill the pager,
 * the tip labels and the matches list. The banner adapter owns a Timer whose task posts page
 * indexes to mHandler, which turns the pager; onDestroyView stops both. The header buttons and
 * updateHeadView are static so the static broadcast receiver can switch the header after logout.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.sys.BannerAd;
import cn.jc258.android.entity.sys.MatchTip;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetBannerAds;
import cn.jc258.android.net.sys.GetMatchesCountAndTip;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.net.worldcup.GetWorldCupSingle;
import cn.jc258.android.ui.activity.account.NoticeDetailActivity;
import cn.jc258.android.ui.activity.bet.JCBetActivity;
import cn.jc258.android.ui.activity.other.AdDetailActivity;
import cn.jc258.android.ui.activity.plan.PlanShowActivity;
import cn.jc258.android.ui.activity.result.ScoreLiveActivity;
import cn.jc258.android.ui.activity.result.ScoreResultActivity;
import cn.jc258.android.ui.activity.tabversion.BlueMineActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;
import cn.jc258.android.ui.activity.worldcup.SingleMatchActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;

import com.jc258.android.imgcache.ImageLoader;
import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.RelayoutViewTool;
import com.fenrovik.lib.util.StringUtil;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BlueMixHomeFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager home_banners = null;
	private BannerPagerAdapter bannerAdapter = null; // banner的适配器
	private LinearLayout layout_dots = null;
	/**
	 * Static so the static updateHeadView and mBroadcastReceiver can reach it; it holds the view
	 * from the most recent ininui call.
	 */
	private static Button app_header_left_button_no = null;// 没有登录状态下的导航按钮
	private static Button app_header_left_button_login = null;//登录成功的导航按钮
	private Button app_header_right_button_act = null;// 活动按钮
	private View app_header_right_act = null;// 活动布局
	// 轮播控件的集合
	private ImageView[] imgList;
	/**
	 * Set to the adapter's own views list in addAds, so the page listener loops over the same list
	 * that initImg sized imgList from.
	 */
	private List<View> imgviews = null;
	/**
	 * Filled by reqSingleMatchData; the once-win tile only opens SingleMatchActivity when this
	 * list is non-empty.
	 */
	private List<WorldMatch> matches = new ArrayList<WorldMatch>();

	private SharedPreferences sharedPreferences = null;

	/**
	 * Reuses rootView across view recreations, so layout inflation and rescaling happen only once
	 * per fragment instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.blue_mix_home_layout, null);
			RelayoutTool.relayoutViewHierarchy(rootView, scale);
		}

		// A reused view may still be attached to the container from the previous pass, and a View
		// can have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		context = getActivity();
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// ininui must run first because updateHeadView reads the header buttons it assigns.
		ininui();
		updateHeadView();

		// 必要的设置，开启自动更新功能，使用友盟默认提供的更新对话框
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);

	}

	@Override
	public void onDestroyView() {
		// Cancels the banner timer and drops queued page-turn messages so no page change reaches
		// the pager after its view is torn down.
		if (bannerAdapter != null && bannerAdapter.mTimer != null) {
			bannerAdapter.mTimer.cancel();
		}
		mHandler.removeMessages(BannerPagerAdapter.MSG_WHAT_BANNER_TIMEOUT);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Looks up and wires all views, then chooses how to restore the login: a cached account is
	 * refreshed from the server, otherwise an auto-login is tried with the last stored user name.
	 */
	private void ininui() {
		home_banners = (ViewPager) rootView.findViewById(R.id.home_banners);
		layout_dots = (LinearLayout) rootView.findViewById(R.id.layout_dots);
		bannerAdapter = new BannerPagerAdapter();
		home_banners.setAdapter(bannerAdapter);
		home_banners.setOnPageChangeListener(new BannerOnPageChangedListener());
		home_banners.setFocusable(true);
		home_banners.setFocusableInTouchMode(true);
		app_header_left_button_no = (Button) rootView
				.findViewById(R.id.app_header_left_button_no);
		app_header_left_button_login = (Button) rootView
				.findViewById(R.id.app_header_left_button_login);
		app_header_right_button_act = (Button) rootView
				.findViewById(R.id.app_header_right_button_act);
		app_header_right_act = rootView.findViewById(R.id.app_header_right_act);
		app_header_left_button_no.setOnClickListener(this);
		app_header_left_button_login.setOnClickListener(this);
		app_header_right_button_act.setOnClickListener(this);

		LinearLayout btn_sdgd = (LinearLayout) rootView
				.findViewById(R.id.btn_sdgd);
		LinearLayout btn_zjtj = (LinearLayout) rootView
				.findViewById(R.id.btn_zjtj);
		LinearLayout btn_sszl = (LinearLayout) rootView
				.findViewById(R.id.btn_sszl);
		btn_sdgd.setOnClickListener(this);
		btn_zjtj.setOnClickListener(this);
		btn_sszl.setOnClickListener(this);

		RelativeLayout btn_football = (RelativeLayout) rootView
				.findViewById(R.id.btn_jc_football);
		RelativeLayout btn_bastball = (RelativeLayout) rootView
				.findViewById(R.id.btn_jc_bastball);
		RelativeLayout btn_single = (RelativeLayout) rootView
				.findViewById(R.id.btn_single_pass);
		RelativeLayout btn_win = (RelativeLayout) rootView
				.findViewById(R.id.btn_once_win);
		RelativeLayout btn_live = (RelativeLayout) rootView
				.findViewById(R.id.btn_sorce_live);
		RelativeLayout btn_result = (RelativeLayout) rootView
				.findViewById(R.id.btn_result);

		btn_football.setOnClickListener(this);
		btn_bastball.setOnClickListener(this);
		btn_single.setOnClickListener(this);
		btn_win.setOnClickListener(this);
		btn_live.setOnClickListener(this);
		btn_result.setOnClickListener(this);

		tv_football = (TextView) rootView.findViewById(R.id.tv_mix_foot_introduce);
		tv_basketball = (TextView) rootView.findViewById(R.id.tv_mix_bask_introduce);
		sharedPreferences = JC258.getSharedPreferences();
		
		Account cachedAccount = CacheDao.getAccount();
		if (!CheckUtil.isEmpty(cachedAccount)) {
			requestAccount();
		} else {
			// Read with an empty default, so with no stored user autoLogin checks the key
			// "auto_login" alone.
			user = sharedPreferences.getString("last_login_user", "");
			
			autoLogin();
		}
		// These three requests run whichever login branch was taken; each one updates the UI only
		// from its own callback.
		requestBanners();
		reqPlayMethodsTips();
		reqSingleMatchData();
	}

	/**
	 * Shows exactly one of the two left header buttons: the logged-in button when CacheDao holds a
	 * non-empty account, the login button otherwise.
	 */
	private static void updateHeadView(){
		Account account = CacheDao.getAccount();
		if (!CheckUtil.isEmpty(account)) {
			app_header_left_button_no.setVisibility(View.GONE);
			app_header_left_button_login.setVisibility(View.VISIBLE);
		} else {
			app_header_left_button_login.setVisibility(View.GONE);
			app_header_left_button_no.setVisibility(View.VISIBLE);
		}
	}
	
	// 跳转广告页
	private void toBannerActivity() {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "banner_act");
		startActivity(intent);
	}

	/**
	 * Tip labels under the football and basketball tiles, filled by updateTips.
	 */
	TextView tv_football;
	TextView tv_basketball;
	
	/**
	 * 获取玩法最新消息
	 */
	private void reqPlayMethodsTips(){
		GetMatchesCountAndTip request = new GetMatchesCountAndTip(context);
		// The callback runs after the proxy completes the request; a null tip list leaves the
		// labels unchanged.
		Runnable callback = new Runnable() {
			public void run() {
				List<MatchTip> result = request.getMatchTips();
				if (result != null) {
					updateTips(result);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback,
				false, false);
		proxy.execute();
	}
	
	/**
	 * Matches each tip by its lottery_type; types other than the two shown are ignored, and a
	 * later tip of the same type overwrites an earlier one.
	 */
	private void updateTips(List<MatchTip> tips){
		for (MatchTip tip : tips) {
			if ("football".equals(tip.lottery_type)) {
				tv_football.setText(tip.desc);
			} else if ("basketball"
					.equals(tip.lottery_type)) {
				tv_basketball.setText(tip.desc);
			}

		}
	}

	/**
	 * 请求单关数据
	 */
	private void reqSingleMatchData() {
		GetWorldCupSingle request = new GetWorldCupSingle(context);
		Runnable callback = new Runnable() {
			public void run() {
				// A null result keeps the previous matches; a non-null result replaces them, and
				// the cache is written only when the new list is non-empty.
				List<WorldMatch> result = request.getMatches();
				if (result != null) {
					matches.clear();
					matches.addAll(result);
					if (matches.size() > 0) {
						CacheDao.cacheWorldMatches(matches);
					}
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback,
				false, false);
		proxy.execute();
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {

		// The two left header buttons never show together (see updateHeadView), so this branch is
		// taken only when no account is cached.
		case R.id.app_header_left_button_no:// 左侧导航登录按钮
			intent = new Intent(context, BlueTabLoginActivity.class);
			startActivity(intent);
	

			break;

			case R.id.app_header_left_button_login:// 左侧导航已登录按钮
			    intent = new Intent(context, BlueMineActivity.class);
				startActivity(intent);

			break;
		case R.id.app_header_right_button_act:// 右侧导航活动按钮
			toBannerActivity();

			break;

		case R.id.btn_sdgd:
			intent = new Intent(context, PlanShowActivity.class);
			startActivity(intent);

			break;

		case R.id.btn_sszl:
			
			intent = new Intent(context, ScoreLiveActivity.class);
			intent.putExtra("lottery_id", 20);
			intent.putExtra("score_flag", 2022);
			startActivity(intent);

			break;

		// 专家推荐zjtj
		case R.id.btn_zjtj:
			intent = new Intent(context, WebActivity.class);
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY,
					"expert_commend");
			startActivity(intent);

			break;

		case R.id.btn_sorce_live:

			intent = new Intent(context, ScoreLiveActivity.class);//app直播
			intent.putExtra("lottery_id", 20);
			intent.putExtra("score_flag", 200);
			startActivity(intent);

			break;

		case R.id.btn_result:
			intent = new Intent(context, ScoreResultActivity.class);// app赛果
			intent.putExtra("lottery_id", 20);
			intent.putExtra("score_flag", 201);
			startActivity(intent);

			break;
		case R.id.btn_jc_football:

			intent = new Intent(context, JCBetActivity.class);
			intent.putExtra("lottery_id", 18);
			startActivity(intent);

			break;
		case R.id.btn_jc_bastball:

			intent = new Intent(context, JCBetActivity.class);
			intent.putExtra("lottery_id", 25);
			startActivity(intent);
			break;
		case R.id.btn_single_pass:

			intent = new Intent(context, JCBetActivity.class);// 足球竞彩单关
			// Uses the same lottery_id as the btn_jc_football branch and adds the single-pass flag
			// to the intent.
			intent.putExtra("lottery_id", 18);
			intent.putExtra("lottery_is_single_pass",
					true);
			startActivity(intent);

			break;

		case R.id.btn_once_win:

			// Guards against opening the match screen before reqSingleMatchData has stored any
			// match; match_index 0 selects the first entry.
			if (matches.size() == 0) {
				UiHelper.toast(context, "暂没有赛事");
			} else {

				intent = new Intent(context, SingleMatchActivity.class);// 一赛一赢
				intent.putExtra("match_index", 0);
				startActivity(intent);

			}

			break;

		default:
			break;

		}
	}
	/**
	 * Last stored login name; only used to build the auto_login preference key.
	 */
	private String user;
	
	/**
	 * Tries a login only when the per-user auto_login flag is true and both the stored user and
	 * password are non-empty; otherwise nothing happens.
	 */
	public void autoLogin() {

		boolean auto_login = JC258.getSharedPreferences().getBoolean(
				user + "auto_login", false);

		Log.d("autoLogin----------", "" + auto_login);

		if (auto_login) {
			// This local shadows the field and is read again with a null default, so an empty or
			// missing name fails the emptiness check below.
			String user = JC258.getSharedPreferences().getString(
					"last_login_user", null);
			String password = JC258.getSharedPreferences().getString(
					"last_login_password", null);

			if (!StringUtil.isEmpty(user) && !StringUtil.isEmpty(password)) {
				requestLogin(user, password);
			}
		}
	}

	private void requestLogin(String user, String password) {

		final Login request = new Login(context, user, password);

		// Only a successful login goes on to load the account; a failure leaves the header in its
		// logged-out state.
		Runnable callback = new Runnable() {
			public void run() {
				boolean isSuccess = request.isSuccessed();

				if (isSuccess) {
					requestAccount();
				}

			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback,
				true, false);
		proxy.execute();

	}

	/**
	 * Fetches the account; a non-null result is cached and the header is refreshed, and a null
	 * result changes nothing.
	 */
	private void requestAccount() {
		Log.d("requestAccount aaaaa-------", " requestAccount()");
		final GetAccount request = new GetAccount(context, true);
		Runnable callback = new Runnable() {

			public void run() {
				Account account = request.getAccount();
				if (account != null) {
					CacheDao.cacheAccount(account);
					updateHeadView();
				}

			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback,
				true, false);
		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}

	private void requestBanners() {
		GetBannerAds request = new GetBannerAds(context);
		Runnable callback = new Runnable() {
			public void run() {
				List<BannerAd> ads = request.getResult();
				// Null or empty results are skipped, so the pager keeps whatever it already shows.
				if (ads != null && !ads.isEmpty()) {
					bannerAdapter.addAds(ads);
				}

			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback,
				false, false);
		proxy.execute();

	}
	
	

	/**
	 * Builds one indicator dot per banner view in layout_dots, replacing any earlier dots, and
	 * sizes imgList to match so onPageSelected can index it in step with the views.
	 */
	private void initImg(List<View> views) {
		imgList = new ImageView[views.size()];
		layout_dots.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			ImageView img = new ImageView(context);
			// Every dot except the last gets a right gap of 7 units scaled by screen width; for a
			// scale of 1.5 that is 10.5, converted to an int by NumberUtil.
			if (i != views.size() - 1) {
				img.setPadding(0, 0, NumberUtil.convertFloatToInt(7f
						* JC258.screenWidthScale), 0);
			}

			// Page 0 starts selected, which matches the pager's initial item.
			if (i == 0) {
				img.setImageResource(R.drawable.act_home_main_dots_select);
			} else {
				img.setImageResource(R.drawable.act_home_main_dots_no_select);
			}

			RelayoutViewTool.relayoutViewWithScale(img,
					JC258.screenWidthScale);
			imgList[i] = img;

			layout_dots.addView(img);
		}
	}

	/**
	 * Keeps the dot row in step with the visible banner page; only onPageSelected does any work.
	 */
	public class BannerOnPageChangedListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Highlights the dot whose index equals the selected page and resets all the others;
			// with 3 banners and page 2 selected, dots 0 and 1 become unselected and dot 2
			// selected.
			for (int i = 0; i < imgviews.size(); i++) {
				ImageView img = imgList[i];
				if (arg0 == i) {
					img.setImageResource(R.drawable.act_home_main_dots_select);
				} else {
					img.setImageResource(R.drawable.act_home_main_dots_no_select);
				}
			}

		}

	}

	/**
	 * A banner without a url opens NoticeDetailActivity with the whole banner object; one with a
	 * url opens AdDetailActivity with only the url.
	 */
	private void doClickBanner(BannerAd banner) {
		if (banner.url == null) {

			Intent intent = new Intent(context, NoticeDetailActivity.class);
			intent.putExtra("banner_ad", banner);
			startActivity(intent);
		} else {

			Intent intent = new Intent(context, AdDetailActivity.class);
			intent.putExtra("url", banner.url);
			startActivity(intent);
		}
		
	}

	/**
	 * Keeps datas and views in parallel, so a page position indexes both the banner data and its
	 * image view.
	 */
	protected class BannerPagerAdapter extends PagerAdapter {

		private List<BannerAd> datas = new ArrayList<BannerAd>();
		private List<View> views = new ArrayList<View>();

		private ImageLoader imageLoader;

		public BannerPagerAdapter() {
			imageLoader = new ImageLoader(context);
			// Runs on the Timer's thread, so it only computes the next index and leaves the page
			// change itself to mHandler.
			mTask = new TimerTask() {
				@Override
				public void run() {
					int nowPage = home_banners.getCurrentItem();
					// Wraps from the last page back to the first: with 3 views the sequence is 0,
					// 1, 2, 0. With no views, size - 1 is -1, so the wrap never fires and the
					// index just increases.
					if (nowPage == views.size() - 1) {
						nowPage = 0;
					} else {
						nowPage++;
					}
					Message msg = mHandler.obtainMessage(MSG_WHAT_BANNER_TIMEOUT);
					msg.arg1 = nowPage;
					mHandler.sendMessage(msg);
				}
			};
			mTimer = new Timer();
			// The first turn comes 4 seconds after construction and then repeats every 4 seconds,
			// starting before any banners are loaded.
			mTimer.schedule(mTask, 4000, 4000);
		}

		/**
		 * Appends the ads, builds their image views and dots, shares the views list through
		 * imgviews and then notifies the pager so getCount is read again.
		 */
		public void addAds(List<BannerAd> ads) {
			datas.addAll(ads);
			createViews();
			initImg(views);
			imgviews = views;
			notifyDataSetChanged();
		}

		/**
		 * Goes over every entry of datas and appends one ImageView for each, with its image loaded
		 * from img_url by ImageLoader.
		 */
		public void createViews() {
			for (int i = 0; i < datas.size(); i++) {
				ImageView img = new ImageView(context);
				imageLoader.DisplayImage(datas.get(i).img_url, img);
				views.add(img);
			}
		}

		public BannerAd getBanner(int position) {
			return datas.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view from the pager; it stays in views so instantiateItem can add
			// it again.
			container.removeView(views.get(position));
		}

		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(views.get(position));
			// The listener captures this page's position, so a tap resolves the matching BannerAd
			// through getBanner.
			views.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BannerAd ad = bannerAdapter.getBanner(position);
					doClickBanner(ad);
				}
			});
			// The view itself is the page key, which is why isViewFromObject compares the view
			// with this object.
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view.equals(obj);
		}

		Timer mTimer = null;
		TimerTask mTask = null;
		/**
		 * Message code shared by the timer task, mHandler and onDestroyView's removeMessages call.
		 */
		public static final int MSG_WHAT_BANNER_TIMEOUT = 5;
	}
	
	/**
	 * A Handler created without a Looper argument binds to the thread that builds the fragment,
	 * and the pager is moved there to the index carried in arg1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BannerPagerAdapter.MSG_WHAT_BANNER_TIMEOUT:
				home_banners.setCurrentItem(msg.arg1);
			}
		}
	};
	
	/**
	 * Static, so it works without a fragment instance; on the logout action it refreshes the
	 * shared header buttons through the static updateHeadView.
	 */
	public static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BlueMoreFragment.EXIT_LOGIN)) {
				updateHeadView();
			}
		}
	};
}

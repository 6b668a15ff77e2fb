/*
 * Drives the basketball betting home screen. It builds the header, the bet-type entry rows and the
 * banner pager, then refreshes the cached account or tries an automatic login from saved
 * preferences, loads banner ads and starts an update check. The header shows one of two left
 * buttons depending on whether CacheDao holds an account. updateHeadView and those buttons are
 * static so the static receiver can call it on an EXIT_LOGIN broadcast. Banner data goes from
 * requestBanners to addAds, which builds one page view and one indicator dot per ad. A Timer
 * inside the adapter posts the next page index every 4 seconds to mHandler, which moves the pager;
 * onDestroyView cancels that timer. Network calls go through JcRequestProxy with a Runnable that
 * runs once the request finishes.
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

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.sys.BannerAd;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetBannerAds;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.ui.activity.account.NoticeDetailActivity;
import cn.jc258.android.ui.activity.bet.JCBetActivity;
import cn.jc258.android.ui.activity.other.AdDetailActivity;
import cn.jc258.android.ui.activity.plan.PlanShowActivity;
import cn.jc258.android.ui.activity.result.ScoreLiveActivity;
import cn.jc258.android.ui.activity.result.ScoreResultActivity;
import cn.jc258.android.ui.activity.tabversion.BlueMineActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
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

public class BlueNbaBetHomeFragment extends BaseFragment implements View.OnClickListener {
	private String FRAGMENG_LAUNCH_ONLY_HOME = "launch_only_home";
	/**
	 * Static so the static updateHeadView and receiver can reach them; they hold the buttons of
	 * the newest view.
	 */
	private static Button app_header_left_button_no = null;
	private static Button app_header_left_button_login = null;
	private Button app_header_right_button_act = null;
	private View app_header_right_act = null;

	private ViewPager home_banners = null;
	private BannerPagerAdapter bannerAdapter = null;
	private LinearLayout layout_dots = null;
	/**
	 * Indicator dots built by initImg, where index i is the dot for pager page i.
	 */
	private ImageView[] imgList;
	/**
	 * Points at the adapter's views list after addAds; it is null until the first banners arrive.
	 */
	private List<View> imgviews = null;

	private SharedPreferences sharedPreferences = null;
	/**
	 * Last login name read from preferences; autoLogin uses it as the prefix of the auto-login
	 * flag key.
	 */
	private String user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and reused; it is removed from any earlier parent because
		// a View may have only one parent and adding it again would throw.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.blue_nbabet_home_layout, null);
			RelayoutTool.relayoutViewHierarchy(rootView, scale);
		}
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
		// ininui must run first because it assigns the header buttons that updateHeadView reads.
		ininui();
		updateHeadView();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the TimerTask so it no longer posts page changes for a pager that has left the
		// screen.
		if (bannerAdapter != null) {
			bannerAdapter.mTimer.cancel();
		}
	}

	private void ininui() {

		home_banners = (ViewPager) rootView.findViewById(R.id.home_banners); // bannerpager
		layout_dots = (LinearLayout) rootView.findViewById(R.id.layout_dots); // 小点点
		bannerAdapter = new BannerPagerAdapter();
		home_banners.setAdapter(bannerAdapter); // pagerAdapter
		home_banners.setOnPageChangeListener(new BannerOnPageChangedListener());// 监听
		home_banners.setFocusable(true);
		home_banners.setFocusableInTouchMode(true);

		app_header_left_button_no = (Button) rootView.findViewById(R.id.app_header_left_button_no);
		app_header_left_button_login = (Button) rootView.findViewById(R.id.app_header_left_button_login);
		app_header_right_button_act = (Button) rootView.findViewById(R.id.app_header_right_button_act);
		app_header_right_act = rootView.findViewById(R.id.app_header_right_act);

		app_header_left_button_no.setOnClickListener(this);
		app_header_left_button_login.setOnClickListener(this);
		app_header_right_button_act.setOnClickListener(this);

		LinearLayout btn_sdgd = (LinearLayout) rootView.findViewById(R.id.btn_sdgd);
		LinearLayout btn_nba_service = (LinearLayout) rootView.findViewById(R.id.btn_nbaserver);
		LinearLayout btn_score_live = (LinearLayout) rootView.findViewById(R.id.btn_sorce_live);
		LinearLayout btn_result = (LinearLayout) rootView.findViewById(R.id.btn_result);

		btn_sdgd.setOnClickListener(this);
		btn_nba_service.setOnClickListener(this);
		btn_score_live.setOnClickListener(this);
		btn_result.setOnClickListener(this);

		LinearLayout btn_baskt_single = (LinearLayout) rootView.findViewById(R.id.btn_nbabet_singlepass);// 单关
		LinearLayout btn_rfsf = (LinearLayout) rootView.findViewById(R.id.btn_nabbet_rfsf);// 让分胜负
		LinearLayout btn_hhgg = (LinearLayout) rootView.findViewById(R.id.btn_nabbet_hhgg);// 混合过关
		LinearLayout btn_sf = (LinearLayout) rootView.findViewById(R.id.btn_nabbet_sf);// 胜负
		LinearLayout btn_dxf = (LinearLayout) rootView.findViewById(R.id.btn_nabbet_dxf);// 大小分
		LinearLayout btn_sfc = (LinearLayout) rootView.findViewById(R.id.btn_nabbet_sfc);// 胜分差

		btn_baskt_single.setOnClickListener(this);
		btn_rfsf.setOnClickListener(this);
		btn_hhgg.setOnClickListener(this);
		btn_sf.setOnClickListener(this);
		btn_dxf.setOnClickListener(this);
		btn_sfc.setOnClickListener(this);

		sharedPreferences = JC258.getSharedPreferences();

		// 检查当前是否已有用户登录
		Account account = CacheDao.getAccount();

		// A cached account skips login and only refreshes account data; otherwise the last user
		// name is read before autoLogin builds its key from it.
		if (!CheckUtil.isEmpty(account)) {
			// 如果缓存中有用户信息，不用登录，直接请求账户信息
			requestAccount();
		} else {
			user = sharedPreferences.getString("last_login_user", "");
			autoLogin();
		}

		// Banners are requested whatever the login state.
		requestBanners();
	}

	/**
	 * A cached account shows the user-center button and hides the login one; no account shows the
	 * reverse.
	 */
	private static void updateHeadView() {

		Account account = CacheDao.getAccount();
		if (!CheckUtil.isEmpty(account)) {
			app_header_left_button_no.setVisibility(View.GONE);
			app_header_left_button_login.setVisibility(View.VISIBLE);
		} else {
			app_header_left_button_login.setVisibility(View.GONE);
			app_header_left_button_no.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 监听退出广播
	 */

	public static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the EXIT_LOGIN action is handled; any other action is ignored.
			if (action.equals(BlueMoreFragment.EXIT_LOGIN)) {
				updateHeadView();
			}
		}
	};

	/*****
	 * 进入活动首页
	 */
	private void toBannerActivity() {
		Intent intent = new Intent(context, WebActivity.class);
		// WebActivity is told which page to show through INTENT_EXTRA_WEB_KEY, here "banner_act".
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "banner_act");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_header_left_button_no:// 登录
			Intent intent = new Intent(context, BlueTabLoginActivity.class);
			startActivity(intent);
			break;
		case R.id.app_header_left_button_login:// 用户中心
			Intent intent2 = new Intent(context, BlueMineActivity.class);
			startActivity(intent2);
			break;
		case R.id.app_header_right_button_act:
			toBannerActivity();
			break;
		case R.id.btn_sdgd: // 赛单更多
			Intent intent3 = new Intent(context, PlanShowActivity.class);
			startActivity(intent3);
			break;
		case R.id.btn_sorce_live:
			Intent intent5 = new Intent(context, ScoreLiveActivity.class);
			// Live scores and results get the same lottery_id with different score_flag values.
			intent5.putExtra("lottery_id", 20);
			intent5.putExtra("score_flag", 200);
			startActivity(intent5);
			break;
		case R.id.btn_result:
			Intent intent6 = new Intent(context, ScoreResultActivity.class);
			intent6.putExtra("lottery_id", 20);
			intent6.putExtra("score_flag", 201);
			startActivity(intent6);
			break;
		case R.id.btn_nbaserver:
			Intent intent7 = new Intent(context, WebActivity.class);
			intent7.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_nba_service_blue");
			startActivity(intent7);
			break;

		case R.id.btn_nbabet_singlepass:
			// 竞彩篮球单关
			Intent intent9 = new Intent(context, JCBetActivity.class);
			// The single-pass entry uses the same lottery id as the rfsf entry, plus a true
			// lottery_is_single_pass flag.
			intent9.putExtra("lottery_id", 25);
			intent9.putExtra("lottery_is_single_pass", true);
			startActivity(intent9);
			break;
		case R.id.btn_nabbet_rfsf:
			gotoBasketballMethod(25);
			break;
		case R.id.btn_nabbet_hhgg:
			gotoBasketballMethod(28);
			break;
		case R.id.btn_nabbet_sf:
			gotoBasketballMethod(24);
			break;
		case R.id.btn_nabbet_dxf:
			gotoBasketballMethod(27);
			break;
		case R.id.btn_nabbet_sfc:
			gotoBasketballMethod(26);
			break;
		default:
			break;
		}
	}

	/**
	 * 进入篮彩玩法活动
	 */
	private void gotoBasketballMethod(int lotteryId) {
		// Passes the id given by onClick unchanged to the bet screen.
		Intent intent = new Intent(context, JCBetActivity.class);
		intent.putExtra("lottery_id", lotteryId);
		startActivity(intent);
	}

	/** 自动登录 */
	public void autoLogin() {
		// 这里只会拿SharedPreferences中最后一个登录用户来自动登录
		boolean isAutoLogin = JC258.getSharedPreferences().getBoolean(user + "auto_login", false);
		Log.d("autoLogin----------", isAutoLogin + "");
		if (isAutoLogin) {
			String mobile = JC258.getSharedPreferences().getString("last_login_user", null);
			String password = JC258.getSharedPreferences().getString("last_login_password", null);
			// A missing or empty saved mobile or password ends the attempt without a request.
			if (StringUtil.isEmpty(mobile) || StringUtil.isEmpty(password)) {
				return;// 用户未曾成功登录过
			} else {
				requestLogin(mobile, password);
			}
		}
	}

	private void requestLogin(String mobile, String password) {
		final Login request = new Login(context, mobile, password);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				boolean isSuccess = request.isSuccessed();
				// A failed login does nothing, so the header stays in its logged-out state.
				if (isSuccess) {
					requestAccount();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		proxy.execute();
	}

	private void requestAccount() {
		Log.d("requestAccount aaaaa-------", " requestAccount()");
		final GetAccount request = new GetAccount(context, true);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				Account account = request.getAccount();
				// A null account leaves both the cache and the header unchanged.
				if (account != null) {
					CacheDao.cacheAccount(account);
					updateHeadView();
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		// Unlike the login and banner requests, this one shows a progress prompt.
		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}

	// 请求banner广告
	private void requestBanners() {
		final GetBannerAds request = new GetBannerAds(context);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				List<BannerAd> banners = request.getResult();
				// 请求banner出错忽略
				if (banners != null && !banners.isEmpty()) {
					bannerAdapter.addAds(banners);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, false, false);

		proxy.execute();
	}

	protected class BannerPagerAdapter extends PagerAdapter {
		/**
		 * The handler checks msg.what against this value to tell timer ticks apart.
		 */
		public static final int MSG_WHAT_BANNER_TIMEOUT = 5;
		Timer mTimer = null;
		TimerTask mTask = null;

		private List<BannerAd> datas = new ArrayList<BannerAd>();
		private List<View> views = new ArrayList<View>();

		private ImageLoader imageLoader = new ImageLoader(context);

		public BannerPagerAdapter() {
			mTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's background thread; the next index wraps around, so with
					// 3 views page 2 goes to 0 and page 0 goes to 1. The index is sent through
					// mHandler so setCurrentItem runs on the handler's thread.
					int nowPage = home_banners.getCurrentItem();
					if (nowPage == views.size() - 1) {
						nowPage = 0;
					} else {
						nowPage = nowPage + 1;
					}
					Message msg = mHandler.obtainMessage(MSG_WHAT_BANNER_TIMEOUT);
					msg.arg1 = nowPage;
					mHandler.sendMessage(msg);
				}
			};

			mTimer = new Timer();
			// The timer starts when the adapter is built, before any banner exists, and fires
			// first after 4000 ms and then every 4000 ms.
			mTimer.schedule(mTask, 4000, 4000);
		}

		public void addAds(List<BannerAd> banners) {
			// New ads are appended to datas; the views are rebuilt from datas, the dots are
			// rebuilt for the new count, and imgviews then shares the views list.
			// notifyDataSetChanged makes the pager read getCount again.
			datas.addAll(banners);
			createViews();
			initImg(views);
			imgviews = views;
			notifyDataSetChanged();
		}

		/**
		 * 创建滑动显示需要的view
		 */
		public void createViews() {
			// Makes one ImageView per entry in datas and appends it to views, so position i in
			// views matches ad i in datas.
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
			// The view leaves the container but stays in views, so instantiateItem can add it
			// again.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(views.get(position));
			// The click handler looks up the ad at the same position in datas, which depends on
			// views and datas staying aligned.
			views.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BannerAd banner = bannerAdapter.getBanner(position);
					doClickBanner(banner);
				}
			});
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the page view itself, so the key object and the view are one
			// object.
			return view.equals(obj);
		}
	}

	private void doClickBanner(BannerAd banner) {
		// An ad with no url opens the notice detail with the whole BannerAd as an extra; otherwise
		// only its url goes to the ad page.
		if (banner.url == null) { // 跳转至公告详情
			Intent intent = new Intent(context, NoticeDetailActivity.class);
			intent.putExtra("banner_ad", banner);
			startActivity(intent);
		} else { // 跳转至广告页面
			Intent intent = new Intent(context, AdDetailActivity.class);
			intent.putExtra("url", banner.url);
			startActivity(intent);
		}
	}

	/**
	 * Turns timer ticks into page changes; arg1 carries the target index.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BannerPagerAdapter.MSG_WHAT_BANNER_TIMEOUT:
				home_banners.setCurrentItem(msg.arg1);
				break;
			}
		}
	};

	/*********************
	 * 当选中页改变时更新点点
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
			// Loops over the page count and indexes imgList; both come from the same list in
			// addAds, so their sizes match. The selected page's dot gets the selected drawable and
			// every other dot the unselected one.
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

	/*************************
	 * 初始化点点的图片
	 * 
	 * @param imgviews
	 */
	private void initImg(List<View> imgviews) {
		imgList = new ImageView[imgviews.size()];
		// Old dots are cleared so the row always holds one dot per page.
		layout_dots.removeAllViews();
		for (int i = 0; i < imgviews.size(); i++) {
			ImageView img = new ImageView(context);
			if (i != imgviews.size() - 1) {
				// Every dot except the last gets a right gap of 7 × screenWidthScale, for example
				// 10.5 at a scale of 1.5, turned into an int by NumberUtil.
				img.setPadding(0, 0, NumberUtil.convertFloatToInt(7.0f * JC258.screenWidthScale), 0);
			}
			// The first dot starts selected to match the pager's initial page 0.
			if (i == 0) {
				img.setImageResource(R.drawable.act_home_main_dots_select);
			} else {

				img.setImageResource(R.drawable.act_home_main_dots_no_select);
			}

			RelayoutViewTool.relayoutViewWithScale(img, JC258.screenWidthScale);
			imgList[i] = img;
			layout_dots.addView(img);

		}
	}

}

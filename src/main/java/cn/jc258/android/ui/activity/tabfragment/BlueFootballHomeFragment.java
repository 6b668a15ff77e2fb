/*
 * Home tab that shows an auto-advancing banner carousel, header buttons that reflect login state,
 * and a grid of entries opening score and betting screens. onCreateView inflates and scales the
 * root once and reuses it. onActivityCreated calls ininui to wire views, refresh or auto-login the
 * account and request banners, then updates the header and starts a Umeng update check. Requests
 * run through JcRequestProxy with Runnable callbacks. A successful login chains into an account
 * fetch, which caches the account and refreshes the header. Banner results go into
 * BannerPagerAdapter, which builds the page ImageViews and the dot indicators. A Timer in the
 * adapter posts the next page index to mHandler every 4 seconds, and onDestroyView cancels it.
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

public class BlueFootballHomeFragment extends BaseFragment implements
		View.OnClickListener {
	private String FRAGMENG_LAUNCH_ONLY_HOME = "launch_only_home";

	private Button app_header_right_button_act = null;
	/**
	 * Static so the static updateHeadView and mBroadcastReceiver can reach them. Each ininui call
	 * replaces them with the newest view's buttons.
	 */
	private static Button app_header_left_button_no = null;
	private static Button app_header_left_button_login = null;
	private View app_header_right_act = null;

	private ViewPager home_banners = null;
	private BannerPagerAdapter bannerAdapter = null;
	private LinearLayout layout_dots = null;

	/**
	 * One dot per banner view, rebuilt by initImg; index i matches page position i.
	 */
	private ImageView imgList[];
	// SharedPreferences :用于保存简单数据的接口
	private SharedPreferences sharedPreferences = null;

	/**
	 * Points at the adapter's views list once banners arrive. The adapter has no pages before
	 * that, so onPageSelected has nothing to select.
	 */
	private List<View> imgviews = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated and scaled only once; scaling the same hierarchy again would apply the scale
		// factor twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.blue_football_home_layout,
					null);
			// 根view只要实例化一次，再次启动的时候直接从内存里面去，不然会创建多次
			RelayoutTool.relayoutViewHierarchy(rootView, scale);
		}

		// A reused rootView can still be attached to the previous container. A view with a parent
		// cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// Set on every view creation; requests, intents and the adapter's ImageLoader all use it.
		context = getActivity();

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before updateHeadView, which uses the static header buttons assigned here.
		ininui();
		updateHeadView();
		// 不仅在wifi环境下检测更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// With setUpdateOnlyWifi(false), the Umeng update check runs on any network, not only
		// Wi-Fi.
		UmengUpdateAgent.update(context);
	}

	@Override
	public void onDestroyView() {
		// The Timer is started in the adapter constructor, so cancelling it here stops page posts
		// after the view is gone. ininui builds a new adapter and Timer on the next activity
		// creation.
		if (bannerAdapter != null && bannerAdapter.mTimer != null) {
			bannerAdapter.mTimer.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Each call builds a fresh BannerPagerAdapter, and with it a new Timer, then starts the
	 * account and banner requests.
	 */
	private void ininui() {
		// 图片
		home_banners = (ViewPager) rootView.findViewById(R.id.home_banners);
		layout_dots = (LinearLayout) rootView.findViewById(R.id.layout_dots);
		bannerAdapter = new BannerPagerAdapter();
		home_banners.setAdapter(bannerAdapter);
		home_banners.setOnPageChangeListener(new BannerOnPageChangedListener());
		home_banners.setFocusable(true);
		home_banners.setFocusableInTouchMode(true);
		// 图片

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

		LinearLayout btn_sdgd = (LinearLayout) rootView.findViewById(R.id.btn_sdgd);
		LinearLayout btn_football_sszl = (LinearLayout) rootView
				.findViewById(R.id.btn_football_sszl);
		LinearLayout btn_score_live = (LinearLayout) rootView
				.findViewById(R.id.btn_sorce_live);
		LinearLayout btn_result = (LinearLayout) rootView
				.findViewById(R.id.btn_result);

		btn_sdgd.setOnClickListener(this);
		btn_football_sszl.setOnClickListener(this);
		btn_score_live.setOnClickListener(this);
		btn_result.setOnClickListener(this);

		LinearLayout btn_foot_single = (LinearLayout) rootView
				.findViewById(R.id.btn_football_singlepass);
		LinearLayout btn_spf = (LinearLayout) rootView
				.findViewById(R.id.btn_football_spf);
		LinearLayout btn_rq = (LinearLayout) rootView
				.findViewById(R.id.btn_football_rq);
		LinearLayout btn_jq = (LinearLayout) rootView
				.findViewById(R.id.btn_football_jq);
		LinearLayout btn_bf = (LinearLayout) rootView
				.findViewById(R.id.btn_football_bf);
		LinearLayout btn_qc = (LinearLayout) rootView
				.findViewById(R.id.btn_football_qc);
		LinearLayout btn_gg = (LinearLayout) rootView
				.findViewById(R.id.btn_football_gg);

		btn_foot_single.setOnClickListener(this);
		btn_spf.setOnClickListener(this);
		btn_rq.setOnClickListener(this);
		btn_jq.setOnClickListener(this);
		btn_bf.setOnClickListener(this);
		btn_qc.setOnClickListener(this);
		btn_gg.setOnClickListener(this);

		// 自动登录
		sharedPreferences = JC258.getSharedPreferences();
		Account account = CacheDao.getAccount();
		// With a cached account the header already counts as logged in and only the data is
		// refreshed. Without one, the last user name is read so autoLogin can build its per-user
		// key. Banners are requested in both cases.
		if (!CheckUtil.isEmpty(account)) {
			// 已有缓存账户,刷新账户信息
			requestAccount();
		} else {
			// 没有缓存账户,尝试自动登录
			user = sharedPreferences.getString("last_login_user", "");
			autoLogin();
		}
		requestBanners();
	}

	/**
	 * A cached account shows the logged-in button and hides the other; with no account it is the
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
	 * Refreshes the header only for the BlueMoreFragment.EXIT_LOGIN action; any other action is
	 * ignored.
	 */
	public static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(BlueMoreFragment.EXIT_LOGIN)) {
				// 退出
				updateHeadView();
			}
		}
	};

	private void toBannerActivity() {
		Intent intent = new Intent(context, WebActivity.class);
		// Opens WebActivity with the "banner_act" key, the same WebActivity used by the sszl entry
		// with its own key.
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "banner_act");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		// Header buttons open login, account or the banner web page; grid entries open score or
		// betting activities with their own extras.
		switch (v.getId()) {
		case R.id.app_header_left_button_no:
			Intent intent0 = new Intent(context, BlueTabLoginActivity.class);
			startActivity(intent0);
			break;
		case R.id.app_header_left_button_login:
			Intent in = new Intent(context, BlueMineActivity.class);
			startActivity(in);
			break;
		case R.id.app_header_right_button_act:
			toBannerActivity();
			break;

		case R.id.btn_sdgd: {
			Intent intent = new Intent(context,
					PlanShowActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_football_sszl: {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_sszl");
			startActivity(intent);
		}
			break;
		case R.id.btn_sorce_live: {
			// 即时比分
			Intent intent = new Intent(context, ScoreLiveActivity.class);
			// Score live and score result both pass lottery_id 20 and differ only in score_flag,
			// 200 versus 201.
			intent.putExtra("lottery_id", 20);
			intent.putExtra("score_flag", 200);
			startActivity(intent);
		}
			break;
		case R.id.btn_result: {
			// 比分结果
			Intent intent = new Intent(context, ScoreResultActivity.class);
			intent.putExtra("lottery_id", 20);
			intent.putExtra("score_flag", 201);
			startActivity(intent);
		}
			break;

		case R.id.btn_football_singlepass: {
			Intent intent = new Intent(context, JCBetActivity.class);
			intent.putExtra("lottery_id", 18);
			// Uses the same lottery_id 18 as the spf entry, but adds lottery_is_single_pass true.
			intent.putExtra("lottery_is_single_pass", true);
			startActivity(intent);
		}
			break;
		case R.id.btn_football_spf:
			gotoFootballMethod(18);
			break;
		case R.id.btn_football_rq:
			gotoFootballMethod(20);
			break;
		case R.id.btn_football_gg:
			gotoFootballMethod(19);
			break;
		case R.id.btn_football_jq:
			gotoFootballMethod(22);
			break;
		case R.id.btn_football_bf:
			gotoFootballMethod(21);
			break;
		case R.id.btn_football_qc:
			gotoFootballMethod(23);
			break;
		default:
			break;
		}

	}

	/**
	 * Passes only lottery_id; for example the rq entry opens JCBetActivity with lottery_id 20.
	 */
	private void gotoFootballMethod(int lotteryId) {
		Intent intent = new Intent(context, JCBetActivity.class);
		intent.putExtra("lottery_id", lotteryId);
		startActivity(intent);
	}

	/**
	 * Filled in ininui from last_login_user. The local `user` declared inside autoLogin hides this
	 * field.
	 */
	private String user;

	public void autoLogin() {
		// The key is the user name followed by "auto_login"; for example a stored user "u1" reads
		// "u1auto_login", default false.
		boolean auto_login = JC258.getSharedPreferences().getBoolean(
				user + "auto_login", false);
		Log.d("autoLogin----------", auto_login + "");
		if (auto_login) {
			String user = JC258.getSharedPreferences().getString(
					"last_login_user", null);
			String password = JC258.getSharedPreferences().getString(
					"last_login_password", null);
			// Both stored credentials must be non-empty; otherwise no request is made and the
			// header stays logged out.
			if (!StringUtil.isEmpty(user) && !StringUtil.isEmpty(password)) {
				requestLogin(user, password);
			}
		}
	}

	private void requestLogin(String user, String password) {
		// The callback runs after the proxy finishes. Only a successful login goes on to fetch the
		// account.
		final Login request = new Login(context, user, password);

		Runnable callback = new Runnable() {

			@Override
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
	 * Shows a progress prompt while loading. A non-null account is cached before updateHeadView
	 * runs, because updateHeadView reads it back from CacheDao; a null result leaves cache and
	 * header unchanged.
	 */
	private void requestAccount() {
		Log.d("requestAccount aaaaa-------", " requestAccount()");
		final GetAccount request = new GetAccount(context, true);

		Runnable callback = new Runnable() {

			@Override
			public void run() {
				Account account = request.getAccount();
				if (account != null) {
					// 保存我的账户信息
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

	// 图片
	private void requestBanners() {
		// No progress prompt is set for banners. A null or empty result leaves the adapter with
		// zero pages.
		final GetBannerAds request = new GetBannerAds(context);

		Runnable callback = new Runnable() {

			@Override
			public void run() {
				List<BannerAd> ads = request.getResult();
				if (ads != null && !ads.isEmpty()) {
					bannerAdapter.addAds(ads);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback,
				false, false);
		proxy.execute();
	}

	public class BannerOnPageChangedListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Selects the dot at position and clears the rest. imgviews and imgList come from the
			// same views list in addAds, so their sizes match.
			for (int i = 0; i < imgviews.size(); i++) {
				ImageView imgView = imgList[i];
				if (position == i) {
					imgView.setImageResource(R.drawable.act_home_main_dots_select);
				} else {
					imgView.setImageResource(R.drawable.act_home_main_dots_no_select);
				}
			}
		}
	}

	protected class BannerPagerAdapter extends PagerAdapter {
		/**
		 * datas and views run in parallel: the view at index i shows datas.get(i), which getBanner
		 * returns on click.
		 */
		private List<BannerAd> datas = new ArrayList<BannerAd>();
		private List<View> views = new ArrayList<View>();
		/**
		 * Built when the adapter is constructed in ininui, after onCreateView has set context.
		 */
		private ImageLoader imageLoader = new ImageLoader(context);
		public static final int MSG_WHAT_BANNER_TIMEOUT = 5;
		// 计时器
		Timer mTimer = null;
		TimerTask mTask = null;

		public BannerPagerAdapter() {
			// Wraps after the last page. With 3 views, current 2 gives 0 and current 1 gives 2.
			// The index goes to mHandler, which changes the page on the handler's thread.
			mTask = new TimerTask() {
				@Override
				public void run() {
					int nowPage = home_banners.getCurrentItem();
					if (nowPage == views.size() - 1) {
						nowPage = 0;
					} else {
						nowPage += 1;
					}
					Message msg = mHandler
							.obtainMessage(MSG_WHAT_BANNER_TIMEOUT);
					msg.arg1 = nowPage;
					mHandler.sendMessage(msg);
				}
			};
			mTimer = new Timer();
			// First tick after 4 s, then every 4 s until cancel.
			mTimer.schedule(mTask, 4 * 1000, 4 * 1000);
		}

		/**
		 * Appends the ads, builds their ImageViews, rebuilds the dots and exposes the views to the
		 * page listener before notifying the pager.
		 */
		public void addAds(List<BannerAd> ads) {
			datas.addAll(ads);
			createViews();

			initImg(views);

			imgviews = views;
			notifyDataSetChanged();
		}

		public void createViews() {

			for (int i = 0; i < datas.size(); i++) {
				ImageView img = new ImageView(context);
				// DisplayImage binds each banner's img_url to its ImageView.
				imageLoader.DisplayImage(datas.get(i).img_url, img);
				views.add(img);
			}
		}

		public BannerAd getBanner(int position) {
			return datas.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager but keeps it in views, so instantiateItem can add
			// the same instance back later.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(views.get(position));
			// The listener captures this position and reads the matching BannerAd from datas on
			// click.
			views.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BannerAd bannerAd = bannerAdapter.getBanner(position);
					doClickBanner(bannerAd);
				}
			});
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// instantiateItem returns the view itself as the key, so identity with the page view
			// is enough.
			return v.equals(obj);
		}
	}

	// 图片
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Handler() binds to the looper of the thread that builds the fragment, so
			// setCurrentItem runs there rather than on the Timer thread.
			if (msg.what == BannerPagerAdapter.MSG_WHAT_BANNER_TIMEOUT) {
				home_banners.setCurrentItem(msg.arg1);
			}
		}
	};

	// 点
	private void initImg(List<View> views) {
		// Every dot except the last gets right padding of 7 times screenWidthScale, so scale 2
		// gives 14. The first dot starts selected to match page 0.
		imgList = new ImageView[views.size()];

		layout_dots.removeAllViews();

		for (int i = 0; i < views.size(); i++) {
			ImageView img = new ImageView(context);
			if (i != views.size() - 1) {
				img.setPadding(0, 0, NumberUtil.convertFloatToInt(7f
						* JC258.screenWidthScale), 0);
			}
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

	private void doClickBanner(BannerAd banner) {
		// A null url opens NoticeDetailActivity with the whole BannerAd as an extra. Any other
		// url, even an empty one, opens AdDetailActivity with just the url.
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

}

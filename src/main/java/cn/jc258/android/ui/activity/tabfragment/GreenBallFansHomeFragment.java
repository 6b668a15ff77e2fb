/*
 * Builds the home tab. It inflates a cached layout, wires header, shortcut and bet buttons to open
 * other activities, and fires three network requests on creation and on each pull-to-refresh. Each
 * result returns through a Runnable callback given to JcRequestProxy: match tips set two labels, a
 * single-match check sets the singlematch flag that goBet reads, and the hot-match list refills
 * the shared matches list that the inner pager adapter and its dot indicator both read. The
 * hot-match pager advances itself through a Handler-posted task that stops while the user drags
 * and on pause. Login state lives in CacheDao, and static header buttons let a static receiver
 * toggle them.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.sys.MatchTip;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetMatchesCountAndTip;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.net.worldcup.GetHaoMenList;
import cn.jc258.android.net.worldcup.GetWorldCupSingle;
import cn.jc258.android.ui.activity.newversion.JCBetActivity2;
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.activity.newversion.PlanShowActivity2;
import cn.jc258.android.ui.activity.newversion.ScoreLiveActivity2;
import cn.jc258.android.ui.activity.newversion.ScoreResultActivity2;
import cn.jc258.android.ui.activity.newversion.SingleMatchActivity2;
import cn.jc258.android.ui.activity.tabversion.GreenMineActivity;
import cn.jc258.android.ui.activity.tabversion.HaoMenbetActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.StringUtil;
import com.umeng.update.UmengUpdateAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

//球迷绿版首页
public class GreenBallFansHomeFragment extends BaseFragment implements View.OnClickListener {
	private Button app_header_right_button_act = null;

	/**
	 * Static so that the static updateHeadView and the static broadcast receiver can reach them;
	 * they stay null until ininui has run.
	 */
	private static Button app_header_left_button_no = null;
	private static Button app_header_left_button_login = null;
	private View app_header_right_act = null;
	/**
	 * Shared by the pager adapter, the indicator dots, the auto-scroll logic and the bet intent;
	 * it is refilled in place rather than replaced, so the adapter always sees the same list
	 * object.
	 */
	private List<WorldMatch> matches = new ArrayList<>();// 当前需要显示的数据

	private static final int PAGER_AUTO_SCROLL_DELAY = 5000;
	private View inc_home_main2_hot_area = null;

	private ViewPager main2_hot_match_viewpager = null;
	private ViewGroup main2_hot_match_point_linear = null;
	/**
	 * Real match index behind the selected virtual page, derived as position modulo the list size
	 * in doOnPageSelected.
	 */
	private int curMatchIndex = -1;
	private MatchPagerAdapter pagerAdapter = new MatchPagerAdapter();

	private View main2_one_match_win = null;
	private View main2_football = null;
	private View main2_basketball = null;
	private View main2_match_result = null;

	private SharedPreferences sharedPreferences = null;

	TextView tv_football, tv_basketball;

	/**
	 * Set by the reqSingleMatchData callback and read by goBet; it stays false until that callback
	 * has run with a non-empty list.
	 */
	boolean singlematch = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so the layout is inflated and
		// rescaled by scale only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.ballfans_tab_green_fragment_home_layout,
					null);
			RelayoutTool.relayoutViewHierarchy(rootView, scale);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A reused rootView may still be attached to the container of an earlier view; it must be
		// detached before it is returned, or adding it again would throw.
		if (parent != null) {
			parent.removeView(rootView);
		}
		context = getActivity();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// ininui must come before updateHeadView, because it is what assigns the static header
		// buttons that updateHeadView changes.
		ininui();
		updateHeadView();
		reqSingleMatchData();
		reqPlayMethodsTips();
		reqHaoMenMatchData();

		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);

		sharedPreferences = JC258.getSharedPreferences();
		Account account = CacheDao.getAccount();
		// With a cached account, only the account details are refreshed; otherwise the last user
		// name is read into the user field, whose value forms the preference key that autoLogin
		// checks.
		if (!CheckUtil.isEmpty(account)) {
			requestAccount();
		} else {
			user = sharedPreferences.getString("last_login_user", "");
			autoLogin();
		}

	}

	SwipeRefreshLayout swipeRefreshLayout;

	private void ininui() {

		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh);

		// All four progress colours are the same resource, so the refresh spinner shows a single
		// colour.
		swipeRefreshLayout.setColorScheme(R.color.green_head_bar_bg, R.color.green_head_bar_bg, R.color.green_head_bar_bg,
				R.color.green_head_bar_bg);
		 swipeRefreshLayout.setOnRefreshListener(new
		 SwipeRefreshLayout.OnRefreshListener() {
		
		 @Override
		 public void onRefresh() {
			// Pull-to-refresh repeats the same three requests as onActivityCreated; only the
			// hot-match callback turns the spinner off.
			reqSingleMatchData();
			reqPlayMethodsTips();
			reqHaoMenMatchData();
		 }
		
		 });

		app_header_left_button_no = (Button) rootView
				.findViewById(R.id.app_header_left_button_no);
		app_header_left_button_login = (Button) rootView
				.findViewById(R.id.app_header_left_button_login);

		app_header_right_button_act = (Button) rootView
				.findViewById(R.id.app_header_right_button_act);
		app_header_right_act = rootView
				.findViewById(R.id.app_header_right_act);

		app_header_left_button_no.setOnClickListener(this);
		app_header_left_button_login.setOnClickListener(this);
		app_header_right_button_act.setOnClickListener(this);

		inc_home_main2_hot_area = rootView
				.findViewById(R.id.inc_home_main2_hot_area);
		main2_hot_match_viewpager = (ViewPager) rootView
				.findViewById(R.id.main2_hot_match_viewpager);
		main2_hot_match_point_linear = (ViewGroup) rootView
				.findViewById(R.id.main2_hot_match_point_linear);

		// Keeps one page on each side of the current page alive, so the adapter creates and
		// destroys few item views at a time.
		main2_hot_match_viewpager.setOffscreenPageLimit(1);
		main2_hot_match_viewpager.setAdapter(pagerAdapter);

		main2_hot_match_viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asks the parents up the chain not to intercept this gesture, so horizontal
				// swipes on the pager are not taken by the surrounding swipe-refresh layout;
				// returning false leaves the event for the pager to handle as usual.
				main2_hot_match_viewpager.getParent()
						.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		main2_hot_match_viewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int i) {
						doOnPageSelected(i);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						// States 0, 1 and 2 are the ViewPager idle, dragging and settling states:
						// auto-scroll pauses as soon as a drag or settle begins and is posted
						// again once the pager comes to rest.
						switch (arg0) {
						case 0:
							startTimer();
							break;
						case 1:
							stopTimer();
							break;
						case 2:
							stopTimer();
							break;

						default:
							break;
						}
					}
				});

		LinearLayout btn_sdgd = (LinearLayout) rootView
				.findViewById(R.id.btn_sdgd);
		LinearLayout btn_zjtj = (LinearLayout) rootView
				.findViewById(R.id.btn_zjtj);
		LinearLayout btn_sszl = (LinearLayout) rootView
				.findViewById(R.id.btn_sszl);
		btn_sdgd.setOnClickListener(this);
		btn_zjtj.setOnClickListener(this);
		btn_sszl.setOnClickListener(this);

		tv_football = (TextView) rootView
				.findViewById(R.id.main2_play_word_jczq);
		tv_basketball = (TextView) rootView
				.findViewById(R.id.main2_play_word_jclq);

		// These two fields are declared further down, next to onClick.
		btn_singlepass = (LinearLayout) rootView
				.findViewById(R.id.btn_fans_football_singlepass);
		btn_live = (LinearLayout) rootView
				.findViewById(R.id.btn_fans_football_live);

		main2_one_match_win = rootView.findViewById(R.id.main2_one_match_win);
		main2_football = rootView.findViewById(R.id.main2_football);
		main2_basketball = rootView.findViewById(R.id.main2_basketball);
		main2_match_result = rootView.findViewById(R.id.main2_match_result);

		main2_one_match_win.setOnClickListener(this);
		main2_football.setOnClickListener(this);
		main2_basketball.setOnClickListener(this);
		main2_match_result.setOnClickListener(this);

		btn_singlepass.setOnClickListener(this);
		btn_live.setOnClickListener(this);

	}

	/**
	 * Static so that mBroadcastReceiver can call it; it shows the logged-in button when CacheDao
	 * holds an account and the guest button otherwise, always keeping exactly one visible.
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

	private void toBannerActivity() {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY,
				"banner_act");
		startActivity(intent);
	}

	private void reqPlayMethodsTips() {
		final GetMatchesCountAndTip request = new GetMatchesCountAndTip(context);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// A null tip list leaves the labels with their layout text.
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

	private void updateTips(List<MatchTip> tips) {
		// Only the "football" and "basketball" types are used; any other type is ignored, and a
		// later tip of the same type overwrites an earlier one.
		for (MatchTip tip : tips) {
			if ("football".equals(tip.lottery_type)) {
				tv_football.setText(tip.desc);
			} else if ("basketball".equals(tip.lottery_type)) {
				tv_basketball.setText(tip.desc);
			}
		}
	}

	private void reqHaoMenMatchData() {
		final GetHaoMenList request = new GetHaoMenList(context);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				List<WorldMatch> result = request.getMatches();
				if (null != result) {
					// Only a non-null result replaces the list; a failed request keeps the old
					// matches and leaves the refresh spinner running.
					matches.clear();
					matches.addAll(result);
					// The overridden notifyDataSetChanged also rebuilds the indicator dots, so the
					// dots match the new list size before page 0 is marked.
					pagerAdapter.notifyDataSetChanged();
					// An empty result hides nothing: the hot area keeps its previous visibility
					// and the timer is not restarted.
					if (matches.size() > 0) {
						inc_home_main2_hot_area.setVisibility(View.VISIBLE);

						// 缓存比赛
						CacheDao.cacheHaoMenMatches(matches);

						doOnPageSelected(0);
						startTimer();
					}
					swipeRefreshLayout.setRefreshing(false);
				}

			}
		};

		JcRequestProxy proxy = new JcRequestProxy(context, request, callback,
				true, false);
		proxy.setProgressPrompt("正在请求赛事数据，请稍候...");
		// The timer is stopped before the request so the pager does not auto-scroll over stale
		// data; the callback restarts it only when matches arrive.
		stopTimer();
		proxy.execute();
	}

	private void reqSingleMatchData() {
		final GetWorldCupSingle request = new GetWorldCupSingle(
				context);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				List<WorldMatch> result = request.getMatches();
				// Any non-empty list counts; only its size is used, not its contents.
				if (null != result && result.size() != 0) {
					singlematch = true;
				} else {
					singlematch = false;
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(context, request, callback,
				false, false);
		proxy.execute();
	}

	/** AUTO LOGIN **/
	private String user;

	public void autoLogin() {

		// The flag is stored per user, under the key made of the user field followed by
		// "auto_login".
		boolean auto_login = JC258.getSharedPreferences().getBoolean(
				user + "auto_login", false);

		if (auto_login) {
			// This local user is read again from preferences with a null default and hides the
			// field of the same name; the login is sent only when both the name and the password
			// are non-empty.
			String user = JC258
					.getSharedPreferences()
					.getString("last_login_user", null);
			String password = JC258.getSharedPreferences().getString(
					"last_login_password", null);

			if (!StringUtil.isEmpty(user) && !StringUtil.isEmpty(password)) {
				requestLogin(user, password);
			}
		}

	}

	private void requestLogin(String user, String password) {
		final Login request = new Login(context, user, password);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// A successful login chains into requestAccount, which caches the account and
				// switches the header to its logged-in state.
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

	private void requestAccount() {
		final GetAccount request = new GetAccount(context, true);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				Account account = request.getAccount();
				// A null account leaves both the cache and the header unchanged.
				if (null != account) {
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

	/** DO HOT MATCH PAGER SELECTED **/
	private void doOnPageSelected(int position) {
		int size = matches.size();
		if (size == 0) {
			curMatchIndex = 0;
		} else {
			// Maps a virtual page back to a match, e.g. with 3 matches, page 7 gives 7 % 3 = 1.
			curMatchIndex = (position % matches.size());
		}

		pagerAdapter.doSelectPage(position);

	}

	class MatchPagerAdapter extends PagerAdapter {
		private Map<Integer, View> itemViewMap = new HashMap<Integer, View>();
		private Stack<View> stack = new Stack<View>();
		private List<View> pointsCache = new ArrayList<View>();

		@Override
		public int getCount() {
			// With two or more matches the count is Integer.MAX_VALUE, so the pager can be swiped,
			// and auto-scrolled, forward practically without end while instantiateItem wraps each
			// position onto the list.
			return matches.size() > 1 ? Integer.MAX_VALUE : matches.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object is the Integer position that instantiateItem returned, so the page
			// view is looked up by that position.
			return view.equals(itemViewMap.get(object));
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every live page be destroyed and re-created on
			// notifyDataSetChanged, so new data always shows.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int i;
			int size = matches.size();
			if (size == 0) {
				i = 0;
			} else {
				// E.g. with 4 matches, page 10 shows match 10 % 4 = 2.
				i = (position % size);
			}
			WorldMatch match = matches.get(i);
			View item = getPagerItemView(match, i);
			itemViewMap.put(position, item);
			container.addView(item);
			// The position is returned as the page key instead of the view; destroyItem and
			// isViewFromObject both look the view up in itemViewMap by it.
			return position;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View item = itemViewMap.get(position);
			container.removeView(item);
			// The removed view is kept on the stack for getPagerItemView to reuse, which saves
			// inflating a new view for every page.
			stack.push(item);
		}

		private View getPagerItemView(WorldMatch match, int index) {
			View item;
			if (stack.empty()) {
				item = View
						.inflate(context,
								R.layout.item_viewpager_main3_hot_match2, null);
				// Newly inflated items are rescaled by the screen width scale; reused items were
				// rescaled already when they were created.
				RelayoutTool.relayoutViewHierarchy(item, JC258.screenWidthScale);
			} else {
				item = stack.pop();
			}

			updatePagerShow(item, match, index);
			return item;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			updateViewpagerIndicators();
		}

		/**
		 * UPDATE HOT MATCH INDICATOR ;
		 */
		private void updateViewpagerIndicators() {
			// Dots are rebuilt from scratch on each data change; pointsCache keeps the dot views,
			// so the same position reuses the same view with its selection cleared.
			main2_hot_match_point_linear.removeAllViews();
			final int size = matches.size();
			for (int i = 0; i < size; i++) {
				main2_hot_match_point_linear.addView(getPoint(i));
			}
		}

		private View getPoint(int position) {
			View point;
			if (position < pointsCache.size()) {
				point = pointsCache.get(position);
				point.setSelected(false);
			} else {
				point = new View(context);
				pointsCache.add(point);
				// The dot is 16 by 16 before rescaling; relayoutViewHierarchy then scales it by
				// the screen width factor.
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(16, 16);
				point.setLayoutParams(lp);
				point.setBackgroundResource(R.drawable.selector_home_main3_point);
				RelayoutTool.relayoutViewHierarchy(point, JC258.screenWidthScale);
				point.setSelected(false);

			}
			return point;
		}

		private void doSelectPage(int position) {
			int size = matches.size();
			final int mSize = size;
			int offset;
			if (mSize == 0) {
				offset = 0;
			} else {
				offset = position % mSize;
			}

			// Walks only the dots that are attached now, which is the current list size, and
			// selects the dot at offset; e.g. page 5 with 3 matches selects dot 2.
			int size2 = main2_hot_match_point_linear.getChildCount();

			for (int i = 0; i < size2; i++) {
				View point = pointsCache.get(i);
				point.setSelected(i == offset);
			}

		}
	}

	/** updatePagerShow **/
	private void updatePagerShow(View item, WorldMatch match, int index) {

		TextView match_host_name = (TextView) item.findViewById(
				R.id.match_host_name);
		TextView match_away_name = (TextView) item
				.findViewById(R.id.match_away_name);

		ImageView match_flag_host = (ImageView) item
				.findViewById(R.id.match_flag_host);
		ImageView match_flag_away = (ImageView) item
				.findViewById(R.id.match_flag_away);

		match_host_name.setText(match.HostName);
		match_away_name.setText(match.AwayName);

		if (match.HostPic != null) {
			ImageStuffer.getInstance(context).fillImage(match_flag_host,
					match.HostPic, true);
		}

		if (match.AwayPic != null) {
			ImageStuffer.getInstance(context).fillImage(match_flag_away,
					match.AwayPic, true);
		}

		TextView main2_hot_match_word = (TextView) item
				.findViewById(R.id.main2_hot_match_word);
		TextView main2_hot_match_type = (TextView) item
				.findViewById(R.id.main2_hot_match_type);
		TextView main2_hot_match_date = (TextView) item
				.findViewById(R.id.main2_hot_match_date);
		TextView main2_hot_match_time = (TextView) item
				.findViewById(R.id.main2_hot_match_time);

		if (match.SportteryExtend != null) {
			main2_hot_match_word.setText(match.SportteryExtend.Tips);
		} else {
			main2_hot_match_word.setText("");
		}

		main2_hot_match_type.setText(match.GameName);
		// 比赛时间截取月-日
		main2_hot_match_date.setText(match.EndTime.substring(5, 10));
		// 比赛时间截取时：分
		main2_hot_match_time.setText(match.EndTime.substring(11, 16));

		View main2_hot_match_to_bet = item
				.findViewById(R.id.main2_hot_match_to_bet);
		// The tag carries the real match index, not the virtual page, so onClick can pass it
		// straight to HaoMenbetActivity together with the whole list.
		main2_hot_match_to_bet.setOnClickListener(this);
		main2_hot_match_to_bet.setTag(index);

	}

	/**
	 * Created on the thread that builds the fragment, so pagerTask runs on the UI thread and may
	 * change the pager directly.
	 */
	private Handler mHandler = new Handler();

	private void startTimer() {
		mHandler.postDelayed(pagerTask, PAGER_AUTO_SCROLL_DELAY);
	}

	private void stopTimer() {
		mHandler.removeCallbacks(pagerTask);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (matches.size() > 0) {
			// Removing any pending task before posting again leaves a single scheduled scroll,
			// whatever was posted before the pause.
			stopTimer();
			startTimer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTimer();
	}

	private Runnable pagerTask = new Runnable() {
		@Override
		public void run() {
			int curSelect = main2_hot_match_viewpager.getCurrentItem();
			// Moves to the next virtual page; with the very large count for two or more matches
			// this keeps moving forward instead of jumping back to the start.
			main2_hot_match_viewpager.setCurrentItem(curSelect + 1);
			// 5秒后再执行此RUNNABLE
			mHandler.postDelayed(this, PAGER_AUTO_SCROLL_DELAY);
		}
	};

	/** ON CLICK **/
	private LinearLayout btn_live;
	private LinearLayout btn_singlepass;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.app_header_left_button_no:
			Intent intent = new Intent(context, LoginActivity2.class);
			startActivity(intent);
			break;
		case R.id.app_header_left_button_login:
			Intent intent1 = new Intent(context, GreenMineActivity.class);
			startActivity(intent1);
			break;
		case R.id.app_header_right_button_act:
			// 球王活动按钮
			toBannerActivity();
			break;
		case R.id.main2_one_match_win:
			goBet(0);
			break;
		case R.id.main2_football:
			Intent intent6 = new Intent(context, JCBetActivity2.class);
			intent6.putExtra("lottery_id", 18);
			startActivity(intent6);
			break;
		case R.id.main2_basketball:
			Intent intent7 = new Intent(context, JCBetActivity2.class);
			intent7.putExtra("lottery_id", 25);
			startActivity(intent7);
			break;
		case R.id.main2_match_result:
			Intent intent8 = new Intent(context, ScoreResultActivity2.class);
			intent8.putExtra("lottery_id", 20);
			intent8.putExtra("score_flag", 201);
			startActivity(intent8);
			break;

		case R.id.btn_sdgd:
			Intent intent2 = new Intent(context, PlanShowActivity2.class);
			startActivity(intent2);
			break;
		case R.id.btn_sszl:
			Intent intent3 = new Intent(context, ScoreLiveActivity2.class);
			intent3.putExtra("lottery_id", 20);
			intent3.putExtra("score_flag", 2022);
			startActivity(intent3);
			break;
		case R.id.btn_zjtj:
			Intent intent4 = new Intent(context, WebActivity.class);
			intent4.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY,
					"expert_commend");
			startActivity(intent4);
			break;
		case R.id.btn_fans_football_singlepass:
			// 足球单关
			Intent intent9 = new Intent(context, JCBetActivity2.class);
			intent9.putExtra("lottery_id", 18);
			intent9.putExtra("lottery_is_single_pass", true);
			startActivity(intent9);
			break;
		case R.id.btn_fans_football_live:
			// 足球即时比分
			Intent intent10 = new Intent(context, ScoreLiveActivity2.class);
			intent10.putExtra("lottery_id", 20);
			intent10.putExtra("score_flag", 200);
			startActivity(intent10);
			break;
		case R.id.main2_hot_match_to_bet:
			// 好盟模式
			Intent intent5 = new Intent(context, HaoMenbetActivity.class);
			// The tag was set in updatePagerShow to the index of the match within matches.
			intent5.putExtra("match_index", (Integer) view.getTag());
			// The shared ArrayList is cast to Serializable and put into the intent.
			intent5.putExtra("match_list", (Serializable) matches);
			startActivity(intent5);
			break;
		}

	}

	private void goBet(int index) {
		// Reflects the last reqSingleMatchData result; before that callback has run, the toast is
		// shown even if single matches exist.
		if (singlematch) {
			Intent intent8 = new Intent(context, SingleMatchActivity2.class);
			intent8.putExtra("match_index", index);
			startActivity(intent8);
		} else {
			UiHelper.toast(context, "暂无比赛");
		}
	}

	/**
	 * Static, so it outlives any one fragment instance; its action string is the same text as the
	 * preference key for the last user, and it works only on the static header buttons.
	 */
	public static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("last_login_user")) {
				updateHeadView();
			}
		}
	};

}

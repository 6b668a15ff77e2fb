/*
 * Shows one match (team names, flags, time and host/away support percentages) above a five-page
 * betting pager whose pages stay in step with a row of radio buttons. onCreate must call
 * initWidgets before initData, because changeMatch fills the views and resets the adapter that
 * initWidgets creates. The adapter hands the chosen options back through BetCommitListener. From
 * there they become a BetOrder, which is either sent with ReqBet or serialized to JSON and base64
 * for a prize-details web page. Support taps post DoSupportTeam and then bump the local counts,
 * while PageState's busy flag stops the pager and radio listeners from re-triggering each other.
 */
package cn.jc258.android.ui.activity.worldcup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.entity.sys.GameLotteryMap;
import cn.jc258.android.entity.sys.HandicapLotteryMap;
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.ReqBet;
import cn.jc258.android.net.worldcup.DoSupportTeam;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.activity.other.IntroduceActivity;
import cn.jc258.android.ui.activity.record.BetRecordActivity;
import cn.jc258.android.ui.adapter.GuessOneNbaMatchAdapter;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.Base64Utils;
import cn.jc258.android.util.Lg;

import com.google.gson.Gson;
import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GuessOneMatchActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Despite its name, initData reads this extra as a serialized NbaMatch, not a numeric index.
	 */
	public static final String INTENT_EXTRA_MATCH_INDEX = "match_index";

	/**
	 * Request code that onActivityResult reacts to; a result under it carries option states to
	 * restore into the adapter.
	 */
	private static final int REQ_CODE_TO_BET = 300;
	/**
	 * Radio ids in page order: index i stands for pager page i, and the array length (5) bounds
	 * the pages PageState and the radio listener accept.
	 */
	private static final int[] RADIO_IDS = { R.id.radio_page_0,
			R.id.radio_page_1, R.id.radio_page_2, R.id.radio_page_3,
			R.id.radio_page_4 };

	private LinearLayout act_gom_llayout_back;
	private TextView act_gom_txt_gz;

	private TextView act_guess_one_match_txt_change_matches;
	private ImageView match_host_flag = null;
	private ImageView match_away_flag = null;
	private TextView match_host_name = null;
	private TextView match_away_name = null;
	private TextView match_name_group = null;
	private TextView match_date_time = null;

	private TextView main2_hot_match_zan_left_count = null;
	private TextView main2_hot_match_zan_right_count = null;

	private View single_match_zan_left = null;
	private View single_match_zan_right = null;

	private RadioGroup single_match_radio_indetors = null;
	private ViewPager single_match_viewpager = null;

	private GuessOneNbaMatchAdapter mPagerAdapter;

	private LinearLayout act_gom_llayout;
	private List<NbaMatch> matches = new ArrayList<NbaMatch>();
	/**
	 * Set once in initData and read later by getOrder, commitBet, changeMatch and doSupport.
	 */
	private NbaMatch curMatch = null;
	/**
	 * Shared by both sync listeners so that a change from either side passes through one guarded
	 * update.
	 */
	private PageState mPageState = new PageState();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guess_one_match);
		initWidgets();
		initData();
		// The flag is only written when the guide dialog is tapped, so the guide reappears on each
		// launch until the user taps it once.
		if (!SharedDao.getBoolean("has_show_guesture_to_single_match")) {
			showGuesture();
		}
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so the scroll runs after work already
	 * queued there, such as pending layout. The offset is the inner view's measured height minus
	 * the visible height, clamped at 0. For example, inner 1200 and scroll 800 scroll to 400,
	 * while inner 600 stays at 0.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {
		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}

				scroll.scrollTo(0, offset);
			}
		});
	}

	/**
	 * Registers a one-shot layout listener that measures the child at the index equal to the
	 * current page with UNSPECIFIED specs, so the child reports its natural height. The pager then
	 * gets fresh LinearLayout params of that height with MATCH_PARENT width, replacing its
	 * previous params.
	 */
	private void changeViewPagerHeight() {
		final int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		ViewTreeObserver vto = single_match_viewpager.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// 这句很重要，移除我们注册的linstener。因为当我们调用view.measure的时候，又会触发onGlobalLayout这个回调，然后成为死循环。
				single_match_viewpager.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				View view = single_match_viewpager
						.getChildAt(single_match_viewpager.getCurrentItem());
				view.measure(w, h);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.height = view.getMeasuredHeight();
				single_match_viewpager.setLayoutParams(params);
			}
		});
	}

	/**
	 * Inflates the guide, scales it by the screen-width factor and shows it full screen; a tap
	 * anywhere on it closes the dialog and records that it was seen.
	 */
	private void showGuesture() {
		final View dView = View.inflate(this,
				R.layout.gesture_guide_single_match, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		final Dialog dialog = UiHelper.buildFullScreenDialog(this, dView);
		dView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				SharedDao
						.trueBoolean("has_show_guesture_to_single_match");
			}
		});
	}

	private void toHelper() {
		Intent intent = new Intent(this, IntroduceActivity.class);
		// -1 is passed as the lottery id for this help page.
		intent.putExtra("lottery_id", -1);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		doBack();
	}

	/**
	 * Asks for confirmation only when the adapter reports a selection. The first button adds no
	 * action of its own and the second finishes the activity. The on-screen back layout calls
	 * finish() directly in onClick and skips this check.
	 */
	private void doBack() {
		if (mPagerAdapter.hasSelectForAll()) {
			UiHelper.buildCustomAffirmDialog(this, "提示", "返回后，您的投注选项将不会被保存！",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							return;
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							GuessOneMatchActivity.this.finish();
						}
					});
		} else {
			GuessOneMatchActivity.this.finish();
		}
	}

	private void initWidgets() {
		// Pans the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		act_gom_llayout_back = (LinearLayout) findViewById(R.id.act_gom_llayout_back);
		act_gom_txt_gz = (TextView) findViewById(R.id.act_gom_txt_gz);

		act_gom_llayout_back.setOnClickListener(this);
		act_gom_txt_gz.setOnClickListener(this);

		act_guess_one_match_txt_change_matches = (TextView) findViewById(R.id.act_guess_one_match_txt_change_matches);
		act_guess_one_match_txt_change_matches.setOnClickListener(this);
		match_host_flag = (ImageView) findViewById(R.id.match_host_flag);
		match_away_flag = (ImageView) findViewById(R.id.match_away_flag);
		match_host_name = (TextView) findViewById(R.id.match_host_name);
		match_away_name = (TextView) findViewById(R.id.match_away_name);
		match_name_group = (TextView) findViewById(R.id.match_name_group);
		match_date_time = (TextView) findViewById(R.id.match_date_time);

		main2_hot_match_zan_left_count = (TextView) findViewById(R.id.main2_hot_match_zan_left_count);
		main2_hot_match_zan_right_count = (TextView) findViewById(R.id.main2_hot_match_zan_right_count);

		single_match_zan_left = findViewById(R.id.single_match_zan_left);
		single_match_zan_right = findViewById(R.id.single_match_zan_right);

		single_match_zan_left.setOnClickListener(this);
		single_match_zan_right.setOnClickListener(this);

		single_match_radio_indetors = (RadioGroup) findViewById(R.id.single_match_radio_indetors);
		// The first radio is checked before the change listener is attached further down, so this
		// initial check does not go through PageState.
		single_match_radio_indetors.check(RADIO_IDS[0]);
		single_match_viewpager = (ViewPager) findViewById(R.id.single_match_viewpager);
		// Keeps one page on each side of the current page alive.
		single_match_viewpager.setOffscreenPageLimit(1);
		mPagerAdapter = new GuessOneNbaMatchAdapter(GuessOneMatchActivity.this,
				new GuessOneNbaMatchAdapter.BetCommitListener() {

					@Override
					public void doClickCommit(OptionsManager optionsManager,
							int multiple, int singleAmout, float estPrz) {
						// A null session id is treated as logged out: the user is sent to login
						// and no bet is sent.
						if (JC258.sid == null) {
							goLogin();
						} else {
							commitBet(optionsManager, multiple, singleAmout,
									estPrz);
						}
					}

					@Override
					public void doClickPrizeDetails(OptionsManager optionsManager,
							int multiple, int singleAmout, float estPrz) {

						// Builds the same order as a real bet, but only serializes it with Gson,
						// base64-encodes it and passes it to WebActivity; nothing is sent to the
						// bet API here.
						BetOrder betOrder = getOrder(optionsManager,
								multiple, singleAmout, estPrz);

						Gson gson = new Gson();
						String orderStr = gson.toJson(betOrder);
						Lg.d("======", "base64.原串=====" + orderStr);
						String orderStr1;
						try {
							// getBytes() and the later getBytes() use the platform default
							// charset, which on Android is UTF-8, so the encoded bytes are the
							// UTF-8 form of the JSON.
							orderStr1 = new String(orderStr.getBytes(),"utf-8");
							Lg.d("======", "base64.utf-8=====" + orderStr1);
							String base64 = Base64Utils.encode(orderStr1
									.getBytes());
							Lg.d("tg", "=====base64.base64=====" + base64);
	
							Intent intent = new Intent(
									GuessOneMatchActivity.this, WebActivity.class);
							intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY,
									"key_prize_details");
							intent.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE,
									base64);
							startActivity(intent);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
		single_match_viewpager.setAdapter(mPagerAdapter);
		single_match_radio_indetors
				.setOnCheckedChangeListener(mRadioCheckedChangeListener);
		single_match_viewpager.setOnPageChangeListener(mPageChangedListener);
	}

	/**
	 * Builds a one-share order where unit and total amount both equal betMoney. project_content
	 * has the form gameId^GameNo^handicap:[codes], and vote_odds has the form gameId:[odds], each
	 * list taken from the selected option indices. Example: gameId 1001 with handicap -1 and
	 * options 0 and 2 selected gives "1001^GameNo^-1.0:[BET_REQ[0],BET_REQ[2]]" and
	 * "1001:[Odds[0],Odds[2]]". The multiple in bet_rule is fixed at 1.
	 */
	private BetOrder getOrder(final OptionsManager optionsManager,int multiple,int betMoney,double prize) {
		BetOrder order = new BetOrder();
		order.is_single = 1;
		order.lottery_id = optionsManager.oddEntity.LotteryId;

		order.project_type = 1;
		order.bet_mode = 1;
		order.reserve_flag = 0;
		order.reserve_share = 0;
		order.is_bask = 0;
		order.privacy_type = 3;
		order.comm_pct = 0;

		order.share_cnt = 1;
		order.init_share = order.share_cnt;
		order.unit_share_amt = betMoney;
		order.total_amt = order.unit_share_amt;
		order.est_prz = prize;
		order.multiple = multiple;

		order.gameno_list = new ArrayList<Long>();
		// Yields -1 when curMatch has no game id for this lottery.
		order.gameno_list.add(getGameIdByLotteryId(
				optionsManager.oddEntity.LotteryId, curMatch.GameIds));

		order.bet_rule = "2串1:1:"+betMoney;
		boolean[] optStates = optionsManager.oStates;
		StringBuffer contentBuf = new StringBuffer()
				.append(getGameIdByLotteryId(
						optionsManager.oddEntity.LotteryId, curMatch.GameIds))
				.append("^").append(curMatch.GameNo).append("^")
				.append(getHandicapByLotteryId(
						optionsManager.oddEntity.LotteryId, curMatch.Handicaps))
				.append(":[");
		StringBuffer oddBuf = new StringBuffer()
				.append(getGameIdByLotteryId(
						optionsManager.oddEntity.LotteryId, curMatch.GameIds))
				.append(":[");
		// oStates, BET_REQ and Odds are read with the same index i, so they must line up entry by
		// entry, and neither of the other two arrays may be shorter than oStates.
		for (int i = 0; i < optStates.length; i++) {
			if (optStates[i]) {
				contentBuf.append(optionsManager.BET_REQ[i]).append(",");
				oddBuf.append(optionsManager.oddEntity.Odds[i]).append(",");
			}
		}
		// Drops the trailing comma. With nothing selected the last character is '[' instead, so
		// the result looks like "1001:]".
		contentBuf.deleteCharAt(contentBuf.length() - 1).append("]");
		oddBuf.deleteCharAt(oddBuf.length() - 1).append("]");
		order.project_content = contentBuf.toString();
		order.vote_odds = oddBuf.toString();
		return order;
	}

	/**
	 * Fills the same fields as getOrder except that bet_rule carries the real multiple. For
	 * example, multiple 3 and betMoney 10 give "2串1:3:10", where getOrder would write "2串1:1:10".
	 * The order is sent through JcRequestProxy, and the callback runs after the request completes.
	 */
	private void commitBet(final OptionsManager optionsManager,
			int multiple,int betMoney,double prize) {
		final BetOrder order = new BetOrder();
		order.is_single = 1;
		order.lottery_id = optionsManager.oddEntity.LotteryId;

		order.project_type = 1;
		order.bet_mode = 1;
		order.reserve_flag = 0;
		order.reserve_share = 0;
		order.is_bask = 0;
		order.privacy_type = 3;
		order.comm_pct = 0;

		order.share_cnt = 1;
		order.init_share = order.share_cnt;
		order.unit_share_amt = betMoney;
		order.total_amt = order.unit_share_amt;
		order.est_prz = prize;
		order.multiple = multiple;

		order.gameno_list = new ArrayList<Long>();
		order.gameno_list.add(getGameIdByLotteryId(
				optionsManager.oddEntity.LotteryId, curMatch.GameIds));

		order.bet_rule = "2串1:"+multiple+":" + betMoney;
		boolean[] optStates = optionsManager.oStates;
		StringBuffer contentBuf = new StringBuffer()
				.append(getGameIdByLotteryId(
						optionsManager.oddEntity.LotteryId, curMatch.GameIds))
				.append("^").append(curMatch.GameNo).append("^")
				.append(getHandicapByLotteryId(
						optionsManager.oddEntity.LotteryId, curMatch.Handicaps))
				.append(":[");
		StringBuffer oddBuf = new StringBuffer()
				.append(getGameIdByLotteryId(
						optionsManager.oddEntity.LotteryId, curMatch.GameIds))
				.append(":[");
		for (int i = 0; i < optStates.length; i++) {
			if (optStates[i]) {
				contentBuf.append(optionsManager.BET_REQ[i]).append(",");
				oddBuf.append(optionsManager.oddEntity.Odds[i]).append(",");
			}
		}
		contentBuf.deleteCharAt(contentBuf.length() - 1).append("]");
		oddBuf.deleteCharAt(oddBuf.length() - 1).append("]");
		order.project_content = contentBuf.toString();
		order.vote_odds = oddBuf.toString();

		final ReqBet request = new ReqBet(this, order, false);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// On success a confirmation dialog opens; otherwise the server message is shown as
				// a toast.
				if (request.isSuccessed()) {
					onBetSuccessed(order);
				} else {
					UiHelper.toast(GuessOneMatchActivity.this, request.getMsg());
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

	/**
	 * Scans the whole list without breaking, so the last matching entry wins. It returns -1 for a
	 * null or empty list or when nothing matches. Example: [(90→11), (91→12)] with lotteryId 91
	 * returns 12.
	 */
	private long getGameIdByLotteryId(int lotteryId,
			List<GameLotteryMap> GameIds) {
		long GameId = -1;
		if (GameIds != null && GameIds.size() > 0) {
			GameLotteryMap gameLotteryMap;
			for (int i = 0; i < GameIds.size(); i++) {
				gameLotteryMap = GameIds.get(i);
				if (lotteryId == gameLotteryMap.LotteryId) {
					GameId = gameLotteryMap.GameId;
				}
			}
		}
		return GameId;
	}

	/**
	 * Same last-match scan as getGameIdByLotteryId. A -1 result, meaning no match, is appended to
	 * project_content as "-1.0", just like a real handicap of -1.
	 */
	private float getHandicapByLotteryId(int lotteryId,
			List<HandicapLotteryMap> Handicaps) {
		float Handicap = -1;
		if (Handicaps != null && Handicaps.size() > 0) {
			HandicapLotteryMap handicapLotteryMap;
			for (int i = 0; i < Handicaps.size(); i++) {
				handicapLotteryMap = Handicaps.get(i);
				if (lotteryId == handicapLotteryMap.LotteryId) {
					Handicap = handicapLotteryMap.Handicap;
				}
			}
		}
		return Handicap;
	}

	private void onBetSuccessed(BetOrder order) {
		// "查看投注详情" opens the bet records, and "继续购买" leaves the user on this page.
		UiHelper.buildCustomAffirmDialog(this, "提示", "恭喜您投注成功！", "查看投注详情", "继续购买",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						doMenuBetRecordClick();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						return;
					}
				});
	}

	private void doMenuBetRecordClick() {
		Intent intent = new Intent(getApplicationContext(),
				BetRecordActivity.class);
		// Record type 0 is what this screen passes when opening the records list.
		intent.putExtra("record_type", 0);
		startActivity(intent);
	}

	private void goLogin() {
		Intent intent = new Intent(this, LoginActivity2.class);
		startActivity(intent);
	}

	private void initData() {
		curMatch = (NbaMatch) getIntent().getSerializableExtra(
				INTENT_EXTRA_MATCH_INDEX);
		// If the extra is absent, curMatch is null and this toString call throws
		// NullPointerException before any view is filled.
		Lg.d("tg", "=====dev:curMatch=====" + curMatch.toString());
		changeMatch(curMatch);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQ_CODE_TO_BET is handled; a missing "bet_option_states" array leaves the adapter
		// unchanged.
		switch (requestCode) {
		case REQ_CODE_TO_BET:
			boolean[] options = data.getBooleanArrayExtra("bet_option_states");
			if (options != null) {
				mPagerAdapter.resetOptionsState(options);
			}
			break;
		}
	}

	/**
	 * Keeps the pager and radio group in step. Moving one side fires the other side's listener,
	 * which calls update again, and that nested call returns at once because busy is still true.
	 * topControlBottom true means the radios drove the change and the pager must follow; false
	 * means the reverse.
	 */
	class PageState {
		private int curPage = 0;
		private boolean topControlBottom = true;
		private boolean busy = false;

		public void update(int page, boolean topControlBottom) {
			if (busy)
				return;
			Lg.d(this, topControlBottom + "/" + page);
			busy = true;
			this.curPage = page;
			this.topControlBottom = topControlBottom;
			// Pages outside 0..4 move neither widget, yet updateItemView is still called for them.
			if (curPage >= 0 && curPage < RADIO_IDS.length) {
				if (topControlBottom) {
					single_match_viewpager.setCurrentItem(curPage);
				} else {
					single_match_radio_indetors.check(RADIO_IDS[curPage]);
				}
			}
			mPagerAdapter.updateItemView(page);
			busy = false;
		}
	}

	private RadioGroup.OnCheckedChangeListener mRadioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// An unknown id maps to -1 and is dropped by the range check.
			int position = getCheckedPosition(checkedId);
			if (position >= 0 && position < RADIO_IDS.length) {
				mPageState.update(position, true);
			}
		}

		private int getCheckedPosition(int checkedId) {
			int position = -1;
			for (int i = 0; i < RADIO_IDS.length; i++) {
				if (checkedId == RADIO_IDS[i]) {
					position = i;
					break;
				}
			}
			if (position == -1) {
				Lg.e(this, "checkedId not found!!!!");
			}
			return position;
		}
	};

	private ViewPager.OnPageChangeListener mPageChangedListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// A swipe updates the radios (false), while a radio tap moves the pager (true).
			mPageState.update(position, false);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_gom_llayout_back:
			finish();
			break;
		case R.id.act_gom_txt_gz:
			Intent intent_gz = new Intent(this, WebActivity.class);
			intent_gz.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY,
					"key_guess_one_match_gz");
			startActivity(intent_gz);
			break;
		case R.id.act_guess_one_match_txt_change_matches:
			Intent intent = new Intent(this, GuessOneMatchListActivity.class);
			startActivity(intent);
			break;
		case R.id.single_match_zan_left:
			// 1 means the host (left) and 2 means the away team (right); doSupport uses the same
			// codes for its count updates.
			doSupport(1);
			break;
		case R.id.single_match_zan_right:
			doSupport(2);
			break;
		default:
			break;
		}
	}

	private void changeMatch(NbaMatch nbaMatch) {
		mPagerAdapter.resetData(nbaMatch);
		match_host_name.setText(nbaMatch.HostName);
		match_away_name.setText(nbaMatch.AwayName);
		match_name_group.setText(nbaMatch.GameName);
		// Shows characters 5 through 15 of EndTime, which must be at least 16 characters long or
		// substring throws.
		match_date_time.setText(nbaMatch.EndTime.substring(5, 16));
		// Tests the argument's picture field but loads curMatch's, which is the same object when
		// initData passes curMatch.
		if (nbaMatch.HostPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_host_flag,
					curMatch.HostPic, true);
		}
		if (nbaMatch.AwayPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_away_flag,
					curMatch.AwayPic, true);
		}
		updateZanCount(nbaMatch);
	}

	/**
	 * Shows the host share truncated to a whole percent, with the away share as the remainder so
	 * the two always add up to 100. Example: host 1 and away 2 give 33.3, truncated to 33, and 67.
	 * A total of 0 shows 50% each, and a null SportteryExtend leaves the labels unchanged.
	 */
	private void updateZanCount(NbaMatch match) {
		if (match.SportteryExtend != null) {
			float total = match.SportteryExtend.HostSupport
					+ match.SportteryExtend.AwaySupport;
			if (total == 0) {
				main2_hot_match_zan_left_count.setText("50%");
				main2_hot_match_zan_right_count.setText("50%");
			} else {
				int leftCount = (int) (match.SportteryExtend.HostSupport
						/ total * 100);
				main2_hot_match_zan_left_count.setText(leftCount + "%");
				main2_hot_match_zan_right_count.setText((100 - leftCount) + "%");
			}
		}
	}

	/**
	 * Captures curMatch at call time. On success the matching local count rises by one and the
	 * labels are recomputed; the counts are not fetched again from the server.
	 */
	private void doSupport(final int type) {
		final NbaMatch match = curMatch;
		final DoSupportTeam request = new DoSupportTeam(this, match.GameCode,
				type);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (request.isSuccess()) {
					if (match.SportteryExtend != null) {
						if (type == 1) {
							match.SportteryExtend.HostSupport++;
							updateZanCount(match);
						} else if (type == 2) {
							match.SportteryExtend.AwaySupport++;
							updateZanCount(match);
						}
					} else {
						Lg.e(this, "match " + match.GameCode
								+ " has not a SportteryExtend!");
					}
				} else {
					UiHelper.toast(GuessOneMatchActivity.this,
							request.getMessage());
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		// Sets the wait text the proxy is given to show while the support request runs.
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}
}

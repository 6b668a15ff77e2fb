/*
 * Hosts a score screen that runs in one of two modes, live or result, and switches between
 * football and basketball lotteries; subclasses supply the content view and the per-sport loading.
 * onCreate fixes the call order: parseIntent fills lotteryId, scoreFlag and isFootball, the header
 * and the subclass content view are built, initData runs, and only then does changeLottery call
 * switchToFoot or switchToBasket. The ball-type dialog and the header's popup menu both lead back
 * to changeLottery or to other screens. lotteryId is the shared state: any id below 24 counts as
 * football and decides the title, the menu targets and index lookups.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.other.IntroduceActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

public abstract class BaseScoreLiveResultActivity2 extends BaseActivity {
	public static final String INTENT_EXT_LOTTERY_ID = "lottery_id";
	public static final String INTENT_EXT_SCORE_FLAG = "score_flag";
	private static final String INTENT_EXT_FROM_CHILD = "from_child";

	public static final int SCORE_LIVE = 200;
	public static final int SCORE_RESULT = 201;
	
	public static final int SS_FOOTBALL = 2022;
	public static final int SS_BASKBALL = 2023;

	/**
	 * Replaced in parseIntent and again on every changeLottery; other methods read it through
	 * isPlayingFootball.
	 */
	protected int lotteryId = 0;

	/**
	 * Decides the header title suffix, the popup's toggle label and whether the right menu button
	 * exists; the SS_ values hide that button.
	 */
	public int scoreFlag = SCORE_RESULT;
	
	/**
	 * True only when this screen was started by goScoreLive or goScoreResult, which lets the live
	 * and result screens swap by finishing instead of stacking.
	 */
	private boolean fromChild = false;

	/**
	 * Holds the sport from before the latest changeLottery, so that method can tell whether the
	 * sport changed.
	 */
	protected boolean isFootball = true;

	private FrameLayout score_live_result_frame = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_score_live_result);
		parseIntent();
		initHeader();
		initWidgets();
		initData();
		
		// Runs after parseIntent, so for this app type any lotteryId from the intent is
		// overridden. For example, an intent with 20 sets isFootball true, then 24 is not below
		// 24, so changeLottery reports ballChanged true and calls switchToBasket(true).
		if (JC258.app_type == 6) {
			lotteryId = 24;
		}
		// Called last so the subclass's views and data from initWidgets and initData already exist
		// when switchToFoot or switchToBasket runs.
		changeLottery(lotteryId);
	}

	protected abstract void initData();

	private void parseIntent() {
		Intent intent = getIntent();
		// Defaults to 20 when the extra is absent; 19 is folded into 20 and 28 into 25 before the
		// sport is derived.
		lotteryId = intent.getIntExtra(INTENT_EXT_LOTTERY_ID, 20);
		if (lotteryId == 19) {
			lotteryId = 20;
		}
		if (lotteryId == 28) {
			lotteryId = 25;
		}
		
		scoreFlag = intent.getIntExtra(INTENT_EXT_SCORE_FLAG, SCORE_RESULT);
		
		fromChild = intent.getBooleanExtra(INTENT_EXT_FROM_CHILD, false);
		
		// Setting isFootball here means the first changeLottery in onCreate sees no sport change
		// unless lotteryId is altered in between.
		isFootball = isPlayingFootball();
	}

	private void initHeader() {
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClickBack();
			}
		});
		// Relies on parseIntent having run first, since scoreFlag decides whether the menu button
		// appears.
		if(scoreFlag != SS_FOOTBALL && scoreFlag != SS_BASKBALL)
		{
			showRightButton("", new OnClickListener() {
				@Override
				public void onClick(View v) {
					showFilterMenuPopu(v);
				}
			}, R.drawable.app_header_right_img_list);
		}

		
		setHeaderTitle("", new OnClickListener() {

			@Override
			public void onClick(View v) {
				showChangeBallTypeDialog();
			}
		}, R.drawable.act_live_score);
	}
	
	@Override
	public void onBackPressed() {
		doClickBack();
	}

	/**
	 * Subclasses can override onClickBack and return false to keep the screen open; the system
	 * back key takes the same path.
	 */
	private void doClickBack() {
		if (onClickBack()) {
			finish();
		}
	}

	protected abstract View getContentView();

	protected void initWidgets() {
		score_live_result_frame = (FrameLayout) findViewById(R.id.score_live_result_frame);
		View content = getContentView();
		// getContentView is called once here, so its view becomes the frame's only added child.
		score_live_result_frame.addView(content);
	}

	protected boolean onClickBack() {
		return true;
	}

	private Dialog changeBallTypeDialog = null;

	/**
	 * The dialog is built once and reused, so its title text and starting radio check come from
	 * scoreFlag and the sport at first build.
	 */
	private void showChangeBallTypeDialog() {
		if (changeBallTypeDialog != null) {
			changeBallTypeDialog.show();
		} else {
			View dView = View.inflate(this, R.layout.dialog_result_change_ball2,
					null);
			RelayoutTool.relayoutViewHierarchy(dView,
					JC258.screenWidthScale);
			changeBallTypeDialog = UiHelper.buildDialog(BaseScoreLiveResultActivity2.this, dView);

			TextView change_score_flag_text = (TextView) dView
					.findViewById(R.id.change_score_flag_text);
			if(scoreFlag == SCORE_LIVE)
			{
				change_score_flag_text.setText("比分直播玩法切换");
			}else if(scoreFlag == SCORE_RESULT)
			{
				change_score_flag_text.setText("赛果开奖玩法切换");
			}else
			{
				change_score_flag_text.setText("赛事切换");
			}
			
			View cancel = dView.findViewById(R.id.change_method_cancel);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changeBallTypeDialog.cancel();
				}
			});

			RadioGroup change_play_radio_layout = (RadioGroup) dView
					.findViewById(R.id.change_play_radio_layout);
			// The initial check is made before the listener is attached, so it does not trigger a
			// lottery change.
			if (isPlayingFootball()) {
				change_play_radio_layout.check(R.id.change_play_radio_foot);
			} else {
				change_play_radio_layout.check(R.id.change_play_radio_basket);
			}
			change_play_radio_layout
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Choosing football always changes to 20 and basketball to 25,
							// whatever lotteryId was before.
							changeBallTypeDialog.cancel();
							switch (checkedId) {
							case R.id.change_play_radio_foot:
								changeLottery(20);
								break;
							case R.id.change_play_radio_basket:
								changeLottery(25);
								break;
							}
						}
					});
		}
	}

	private OnClickListener filterListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The popup is read from the clicked view's tag, which showFilterMenuPopu sets on
			// every item; it is dismissed before any navigation.
			PopupWindow popu = (PopupWindow) v.getTag();
			popu.dismiss();
			switch (id) {
			case R.id.filter_to_bet:
				toBet();
				break;
			case R.id.filter_show_list:
				goShowFollowList();
				break;
			case R.id.filter_score_live_result:
				// This item switches to the opposite mode; for any other scoreFlag it does nothing
				// but close the popup.
				switch (scoreFlag) {
				case SCORE_RESULT:
					goScoreLive();
					break;
				case SCORE_LIVE:
					goScoreResult();
					break;
				}
				break;
			case R.id.filter_score_bet_record:
				goBetRecord();
				break;
			case R.id.filter_play_introduce:
				goIntroduceActivity();
				break;
			}
		}
	};

	private void goBetRecord() {
		// Without a session id the user is sent to login with request code 101 instead of the
		// record screen.
		if (JC258.sid == null) {
			goLogin();
		} else {
			Intent intent = new Intent(getApplicationContext(),
					BetRecordActivity2.class);
			intent.putExtra("record_type", 0);
			startActivity(intent);
		}
	}

	private void goLogin() {
		Intent intent = new Intent(this, LoginActivity2.class);
		startActivityForResult(intent, 101);
	}

	private void toBet() {
		Intent intent = new Intent(this, JCBetActivity2.class);
		// Football opens betting with 18, basketball with 25, using the isFootball value from the
		// last changeLottery.
		if (isFootball) {
			intent.putExtra(INTENT_EXT_LOTTERY_ID, 18);
		} else {
			intent.putExtra(INTENT_EXT_LOTTERY_ID, 25);
		}
		startActivity(intent);
	}

	private void goShowFollowList() {
		Intent intent = new Intent(this, PlanShowActivity2.class);
		startActivity(intent);
	}

	protected void goScoreLive() {
		// When this screen was itself opened by the other mode, finishing returns to that screen
		// rather than opening a third one.
		if(fromChild)
		{
			finish();
		}else
		{
			Intent intent = new Intent(this, ScoreLiveActivity2.class);
			intent.putExtra(INTENT_EXT_LOTTERY_ID, lotteryId);
			intent.putExtra(INTENT_EXT_SCORE_FLAG, SCORE_LIVE);
			// Marks the new screen so that its own toggle finishes back to this one.
			intent.putExtra(INTENT_EXT_FROM_CHILD, true);
			startActivity(intent);
		}
	}

	protected void goScoreResult() {
		if(fromChild)
		{
			finish();
		}else
		{
			Intent intent = new Intent(this, ScoreResultActivity2.class);
			intent.putExtra(INTENT_EXT_LOTTERY_ID, lotteryId);
			intent.putExtra(INTENT_EXT_SCORE_FLAG, SCORE_RESULT);
			intent.putExtra(INTENT_EXT_FROM_CHILD, true);
			startActivity(intent);
		}
	}

	private void goIntroduceActivity() {
		Intent intent = new Intent(this, IntroduceActivity.class);
		intent.putExtra(INTENT_EXT_LOTTERY_ID, lotteryId);
		startActivity(intent);
	}

	private void showFilterMenuPopu(View anchor) {
		View dView = View.inflate(this, R.layout.popu_match_result_menu2, null);
		RelayoutTool.relayoutViewHierarchy(dView,
				JC258.screenWidthScale);
		// The popup is shown with a vertical offset of -9 scaled by screen width.
		PopupWindow popu = UiHelper.showPopup(this, anchor, dView, 0,
				(int) (-9 * JC258.screenWidthScale));

		View filter_to_bet = dView.findViewById(R.id.filter_to_bet);
		View filter_show_list = dView.findViewById(R.id.filter_show_list);
		View filter_score_live_result = dView
				.findViewById(R.id.filter_score_live_result);
		View filter_score_bet_record = dView
				.findViewById(R.id.filter_score_bet_record);
		View filter_play_introduce = dView
				.findViewById(R.id.filter_play_introduce);

		TextView filter_score_text = (TextView) filter_score_live_result
				.findViewById(R.id.filter_score_text);
		// The label names the mode the item switches to, the opposite of the current scoreFlag.
		switch (scoreFlag) {
		case SCORE_LIVE:
			filter_score_text.setText("赛果开奖");
			break;
		case SCORE_RESULT:
			filter_score_text.setText("比分直播");
			break;
		}

		filter_show_list.setOnClickListener(filterListener);
		filter_score_live_result.setOnClickListener(filterListener);
		filter_score_bet_record.setOnClickListener(filterListener);
		filter_play_introduce.setOnClickListener(filterListener);
		filter_to_bet.setOnClickListener(filterListener);

		filter_show_list.setTag(popu);
		filter_score_live_result.setTag(popu);
		filter_score_bet_record.setTag(popu);
		filter_play_introduce.setTag(popu);
		filter_to_bet.setTag(popu);
	}

	protected abstract void switchToFoot(boolean ballChanged);

	protected abstract void switchToBasket(boolean ballChanged);

	/**
	 * Compares the sport before and after the new id so subclasses know whether to reload for a
	 * new sport or only refresh within it.
	 */
	protected void changeLottery(int lotteryId) {
		this.lotteryId = lotteryId;
		boolean tempFoot = isPlayingFootball();
		boolean ballChanged = (isFootball != tempFoot);
		isFootball = tempFoot;
		if (isFootball) {
			resetHeaderTitle("竞彩足球");
			switchToFoot(ballChanged);
		} else {
			resetHeaderTitle("竞彩篮球");
			switchToBasket(ballChanged);
		}
	}

	private void resetHeaderTitle(String ballStr) {
		if(scoreFlag == SCORE_LIVE)
		{
			setHeaderTitle(ballStr + "比分");
		}else if(scoreFlag == SCORE_RESULT)
		{
			setHeaderTitle(ballStr + "赛果");
		}else
		{
			setHeaderTitle(ballStr + "赛事");
		}
	}

	/**
	 * The array is chosen by the current lotteryId's sport, not by the argument's; an id that is
	 * not in that array yields 0.
	 */
	public int getLotteryIndex(int lotteryId) {
		return isPlayingFootball() ? getIndexInArray(lotteryId,
				AppCfg.FOOT_IDS) : getIndexInArray(lotteryId, AppCfg.BASKET_IDS);
	}

	private boolean isPlayingFootball() {
		return isFootballLottery(lotteryId);
	}

	private boolean isFootballLottery(int lotteryId) {
		return lotteryId < 24;
	}

	/**
	 * Returns the first matching position; no match gives 0, the same as a match at the start.
	 */
	private int getIndexInArray(int tar, int[] src) {
		for (int i = 0; i < src.length; i++) {
			if (tar == src[i])
				return i;
		}
		return 0;
	}

}

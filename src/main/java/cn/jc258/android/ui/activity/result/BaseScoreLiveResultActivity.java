/*
 * Abstract base screen for football and basketball score pages. It reads the lottery id and a
 * score flag from the Intent. It builds a header with a back button, an optional menu button that
 * opens a navigation popup, and a title that opens a football/basketball switch dialog. onCreate
 * runs parseIntent, initHeader, initWidgets (which calls the subclass's getContentView), initData
 * and then changeLottery, which chooses the title and calls the subclass's switchToFoot or
 * switchToBasket. Ids below 24 count as football. The live and result screens open each other
 * through the popup, and the from_child extra makes them finish instead of stacking further
 * copies.
 */
package cn.jc258.android.ui.activity.result;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.bet.JCBetActivity;
import cn.jc258.android.ui.activity.other.IntroduceActivity;
import cn.jc258.android.ui.activity.plan.PlanShowActivity;
import cn.jc258.android.ui.activity.record.BetRecordActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

public abstract class BaseScoreLiveResultActivity extends BaseActivity {

	private static final String INTENT_EXT_FROM_CHILD = "from_child";
	public static final String INTENT_EXT_LOTTERY_ID = "lottery_id";
	public static final String INTENT_EXT_SCORE_FLAG = "score_flag";

	/**
	 * Values of scoreFlag; SS_FOOTBALL and SS_BASKBALL mark event pages, which hide the menu
	 * button and use the event wording in titles.
	 */
	public static final int SCORE_LIVE = 200;
	public static final int SCORE_RESULT = 201;

	public static final int SS_FOOTBALL = 2022;
	public static final int SS_BASKBALL = 2023;

	protected int lotteryId = 0;
	public int scoreFlag = SCORE_RESULT;
	/**
	 * True when this screen was opened from the other live/result screen, so switching back to
	 * that mode only needs finish().
	 */
	private boolean fromChild = false;
	/**
	 * Ball type recorded by the last parseIntent or changeLottery, so changeLottery can tell
	 * whether the new id crosses from football to basketball.
	 */
	protected boolean isFootball = true;

	private FrameLayout score_live_result_frame = null;

	private Dialog changeBallTypeDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_score_live_result);
		parseIntent();
		initHeader();
		initWidgets();
		initData();

		// For app types 6 and 3 the Intent's id is replaced with 24, a basketball id, after the
		// subclass has built its view and data.
		if (JC258.app_type == 6 || JC258.app_type == 3) {
			lotteryId = 24;
		}

		// isFootball already reflects the Intent's id, so ballChanged is false here unless the
		// override above moved a football id such as 20 to 24.
		changeLottery(lotteryId);

	}

	private void parseIntent() {
		Intent intent = getIntent();
		lotteryId = intent.getIntExtra(INTENT_EXT_LOTTERY_ID, 20);
		// Ids 19 and 28 are folded into 20 and 25, the ids the switch dialog itself uses for
		// football and basketball.
		if (lotteryId == 19) {
			lotteryId = 20;
		}
		if (lotteryId == 28) {
			lotteryId = 25;
		}
		scoreFlag = intent.getIntExtra(INTENT_EXT_SCORE_FLAG, SCORE_RESULT);
		fromChild = intent.getBooleanExtra(INTENT_EXT_FROM_CHILD, false);
		isFootball = isPlayingFootball();
	}

	private void initHeader() {
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doClickBack();
			}
		});

		int rightButton = R.drawable.app_header_right_img_list;
		int titleBackground = R.drawable.act_jcbet_title_center_up;
		// Style 1 swaps in a different menu icon and title background; the rest of the header
		// stays the same.
		if (useStyle() == 1) {
			rightButton = R.drawable.app_header_right_menu_bt_2;
			titleBackground = R.drawable.icon_change_lottery_up_2;
		}

		// 赛事页面不需要展示顶部的悬浮菜单
		if (scoreFlag != SS_FOOTBALL && scoreFlag != SS_BASKBALL) {
			showRightButton("", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showFilterMenuPopu(v);
				}
			}, rightButton);
		}

		// The title text starts empty and is filled later by resetHeaderTitle, which changeLottery
		// calls.
		setHeaderTitle("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChangeBallTypeDialog();
			}
		}, titleBackground);
	}

	@Override
	public void onBackPressed() {
		doClickBack();
	}

	private void doClickBack() {
		// The screen closes only when the subclass's onClickBack returns true; returning false
		// means the subclass handled the back press itself.
		if (onClickBack()) {
			finish();
		}
	}

	/*
	 * 初始化一些UI 子类需要的时候重写
	 */
	protected void initWidgets() {
		score_live_result_frame = (FrameLayout) findViewById(R.id.score_live_result_frame);
		// getContentView runs here, before initData, so a subclass's view exists by the time its
		// data setup runs.
		View content = getContentView();
		score_live_result_frame.addView(content);
	}

	/*
	 * 返回按钮是否拦截 由子类处理
	 */
	protected boolean onClickBack() {
		return true;
	}

	/**
	 * 显示球种切换的弹窗
	 */
	private void showChangeBallTypeDialog() {
		// The dialog is built once and reused; later calls only show it again.
		if (changeBallTypeDialog != null) {
			changeBallTypeDialog.show();
		} else {
			View dView = View.inflate(this, R.layout.dialog_result_change_ball,
					null);
			RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
			changeBallTypeDialog = UiHelper.buildDialog(this, dView);

			TextView change_score_flag_text = (TextView) dView
					.findViewById(R.id.change_score_flag_text);
			if (scoreFlag == SCORE_LIVE) {
				change_score_flag_text.setText("比分切换");
			} else if (scoreFlag == SCORE_RESULT) {
				change_score_flag_text.setText("赛果切换");
			} else {
				change_score_flag_text.setText("赛事切换");
			}

			View cancel = dView.findViewById(R.id.change_method_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeBallTypeDialog.cancel();
				}
			});

			RadioGroup change_play_radio_layout = (RadioGroup) dView
					.findViewById(R.id.change_play_radio_layout);

			if (isPlayingFootball()) {
				change_play_radio_layout.check(R.id.change_play_radio_foot);
			} else {
				change_play_radio_layout.check(R.id.change_play_radio_basket);
			}

			// The listener is attached after check(), so marking the current ball type does not
			// itself trigger a switch.
			change_play_radio_layout
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// The dialog closes first, and then changeLottery loads id 20 for
							// football or 25 for basketball.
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

	private void goBetRecord() {
		// A missing sid means the user is not logged in, so the login screen opens with request
		// code 101 instead of the records.
		if (JC258.sid == null) {
			goLogin();
		} else {
			Intent intent = new Intent(getApplicationContext(),
					BetRecordActivity.class);
			intent.putExtra("record_type", 0);
			startActivity(intent);
		}
	}

	private void goLogin() {
		Intent intent = new Intent(this, BlueTabLoginActivity.class);
		startActivityForResult(intent, 101);
	}

	private void toBet() {
		Intent intent = new Intent(this, JCBetActivity.class);
		intent.putExtra("lottery_id", lotteryId);
		startActivity(intent);
	}

	private void goShowFollowList() {
		Intent intent = new Intent(this, PlanShowActivity.class);
		startActivity(intent);
	}

	protected void goScoreLive() {
		// A screen opened from its counterpart finishes to go back to it; otherwise the
		// counterpart is started and marked as a child.
		if (fromChild) {
			finish();
		} else {
			Intent intent = new Intent(this, ScoreLiveActivity.class);
			intent.putExtra(INTENT_EXT_LOTTERY_ID, lotteryId);
			intent.putExtra(INTENT_EXT_SCORE_FLAG, SCORE_LIVE);
			intent.putExtra(INTENT_EXT_FROM_CHILD, true);
			startActivity(intent);
		}
	}

	protected void goScoreResult() {
		if (fromChild) {
			finish();
		} else {
			Intent intent = new Intent(this, ScoreResultActivity.class);
			intent.putExtra(INTENT_EXT_LOTTERY_ID, lotteryId);
			intent.putExtra(INTENT_EXT_SCORE_FLAG, SCORE_RESULT);
			intent.putExtra(INTENT_EXT_FROM_CHILD, true);
			startActivity(intent);
		}
	}

	private void goIntroduceActivity() {
		Intent intent = new Intent(this, IntroduceActivity.class);
		intent.putExtra("lottery_id", lotteryId);
		startActivity(intent);
	}

	/**
	 * 显示过滤菜单
	 * 
	 * @param anchor
	 */
	private void showFilterMenuPopu(View anchor) {
		View dView = View.inflate(this, R.layout.popu_match_result_menu, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);

		// The vertical offset scales with screen width; a scale of 1.5 gives -13.5, which the int
		// cast truncates to -13.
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
		// The label names the opposite mode; for the event flags it keeps the layout's own text.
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

		// Each menu item carries the popup as its tag so the shared filterListener can dismiss it.
		filter_show_list.setTag(popu);
		filter_score_live_result.setTag(popu);
		filter_score_bet_record.setTag(popu);
		filter_play_introduce.setTag(popu);
		filter_to_bet.setTag(popu);
	}

	private View.OnClickListener filterListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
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
				// Only the live and result flags lead anywhere; for other flags the tap just
				// closes the popup.
				switch (scoreFlag) {
				case SCORE_LIVE:
					goScoreResult();
					break;
				case SCORE_RESULT:
					goScoreLive();
					break;
				}
				break;
			case R.id.filter_score_bet_record:
				goBetRecord();
				break;
			case R.id.filter_play_introduce:
				goIntroduceActivity();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 切换时判断球种是否变化，方便子类去改变一些状态
	 * 
	 * @param lotteryId
	 */
	protected void changeLottery(int lotteryId) {
		// The field is set before isPlayingFootball reads it, since that method checks
		// this.lotteryId rather than the argument.
		this.lotteryId = lotteryId;
		boolean tempFoot = isPlayingFootball();
		boolean ballChanged = false;
		// ballChanged is true only when the id crosses the football/basketball boundary; 20 to 25
		// gives true, 25 to 24 gives false.
		if (isFootball != tempFoot) {
			ballChanged = true;
		}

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
		if (scoreFlag == SCORE_LIVE) {
			setHeaderTitle(ballStr + "比分");
		} else if (scoreFlag == SCORE_RESULT) {
			setHeaderTitle(ballStr + "赛果");
		} else {
			setHeaderTitle(ballStr + "赛事");
		}
	}

	/**
	 * 根据彩种ID获取在所在球类的彩种ID数组中的索引
	 * 
	 * @param lotteryId
	 * @return
	 */
	public int getLotteryIndex(int lotteryId) {
		// The array is chosen by the current lotteryId's ball type, not by the argument's.
		return isPlayingFootball() ? getIndexInArray(lotteryId, AppCfg.FOOT_IDS)
				: getIndexInArray(lotteryId, AppCfg.BASKET_IDS);
	}

	private boolean isPlayingFootball() {
		return isFootballLottery(lotteryId);
	}

	private boolean isFootballLottery(int lotteryId) {
		// Ids below 24 are football and the rest are basketball; for example, 20 is football and
		// 25 is basketball.
		return lotteryId < 24;
	}

	private int getIndexInArray(int tar, int[] src) {
		for (int i = 0; i < src.length; i++) {
			if (tar == src[i]) {
				return i;
			}
		}
		// An id that is not found returns 0, the same as a match at the first position.
		return 0;
	}

	// ----------------抽象方法---------------------//

	protected abstract View getContentView();

	protected abstract void initData();

	/**
	 * Called from changeLottery with whether the ball type changed since the previous call.
	 */
	protected abstract void switchToBasket(boolean ballChanged);

	protected abstract void switchToFoot(boolean ballChanged);

}

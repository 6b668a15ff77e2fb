/*
 * Confirms a bet on one match. It reads the match and the selected outcomes from the launching
 * Intent, shows both teams, and wires three outcome views through OptionsHolder. Each change to
 * the selection or the multiple recomputes the bet count, the cost and the estimated prize.
 * Submitting checks the input, then sends a BetOrder through ReqBet and JcRequestProxy. Leaving
 * through goBack hands the current outcome states back to the caller as the activity result.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.ReqBet;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.worldcup.OptionsHolder;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;

import java.util.ArrayList;

public class SingleBetBasketActivity2 extends BaseActivity {

	public static final String INTENT_EXTRA_BET_MATCH = "bet_match";
	public static final String INTENT_EXTRA_BET_OPTIONS = "bet_option_states";

	/**
	 * Index i of these views matches optionState[i], mMatch.Odds[i] and OptionsHolder.BET_REQ[i].
	 * doBet and commitBet loop over this length, so the option state array must hold at least
	 * three entries.
	 */
	private static final int[] BET_OPT_VIEWS = new int[] { R.id.bet_option_01, R.id.bet_option_02, R.id.bet_option_03 };

	private WorldMatch mMatch = null;
	private boolean[] optionState = null;

	private TextView tv_cue;
	private TextView match_host_name = null;
	private TextView match_away_name = null;

	private ImageView match_flag_host = null;
	private ImageView match_flag_away = null;

	private EditText basket_edit_multiple = null;

	private TextView bet_basket_prize = null;
	private TextView bet_basket_count = null;
	private TextView bet_basket_money = null;

	private Button match_bet_bt_submit = null;

	private OptionsHolder mOptionHolder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_single_match_basket);

		// initWidgets dereferences both mMatch and optionState, so the activity finishes without
		// building its views when either extra is missing.
		if (parseIntent()) {
			initHeader();
			initWidgets();
		} else {
			finish();
		}
	}

	private boolean parseIntent() {
		Intent intent = getIntent();
		mMatch = (WorldMatch) intent.getSerializableExtra(INTENT_EXTRA_BET_MATCH);
		optionState = intent.getBooleanArrayExtra(INTENT_EXTRA_BET_OPTIONS);
		return mMatch != null && optionState != null;
	}

	private void initHeader() {
		setHeaderTitle("投注确认");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	private void initWidgets() {
		match_host_name = (TextView) findViewById(R.id.match_host_name);
		match_away_name = (TextView) findViewById(R.id.match_away_name);

		match_flag_host = (ImageView) findViewById(R.id.match_flag_host);
		match_flag_away = (ImageView) findViewById(R.id.match_flag_away);

		basket_edit_multiple = (EditText) findViewById(R.id.basket_edit_multiple);

		bet_basket_prize = (TextView) findViewById(R.id.bet_basket_prize);
		bet_basket_count = (TextView) findViewById(R.id.bet_basket_count);
		bet_basket_money = (TextView) findViewById(R.id.bet_basket_money);

		match_bet_bt_submit = (Button) findViewById(R.id.match_bet_bt_submit);
		
		tv_cue = (TextView)findViewById(R.id.tv_cue);

		match_host_name.setText(mMatch.HostName);
		match_away_name.setText(mMatch.AwayName);

		if (mMatch.HostPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_flag_host, mMatch.HostPic, true);
		}

		if (mMatch.AwayPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_flag_away, mMatch.AwayPic, true);
		}

		// Views are gathered in BET_OPT_VIEWS order, so OptionsHolder sees the options in the same
		// order as the odds and the passed states.
		View[] optViews = new View[BET_OPT_VIEWS.length];
		for (int i = 0; i < optViews.length; i++) {
			optViews[i] = (View) findViewById(BET_OPT_VIEWS[i]);
		}
		mOptionHolder = new OptionsHolder(optViews);
		mOptionHolder.updateOdddsData(mMatch);
		mOptionHolder.setOptionStates(optionState);
		mOptionHolder.setOnOptionSelectedChangedListener(new OptionsHolder.OnOptionSelectedChangedListener() {

			@Override
			public void onOptionSelectedChanged(boolean[] optionStates) {
				calculateAndUpdateView();
			}
		});

		match_bet_bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doBet();
			}
		});

		basket_edit_multiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() != 0) {
					// Leading zeros are stripped one at a time: "007" becomes "07", then "7",
					// because each delete re-enters this watcher. Returning early skips
					// recalculating for the intermediate text, since the nested call already did
					// it.
					if (s.charAt(0) == '0') {
						s.delete(0, 1);
						return;
					}
					int multiple = s.length() > 5 ? 100000 : Integer.parseInt(s.toString());
					// Values above 99999 are clamped by replacing the text, which re-enters this
					// watcher with "99999"; digit strings longer than five characters are treated
					// as above the limit without being parsed.
					if (multiple > 99999) {
						basket_edit_multiple.setText("99999");
					}
				}
				calculateAndUpdateView();
			}
		});

		// Fills the summary once for the selection restored from the Intent, before any edit or
		// tap happens.
		calculateAndUpdateView();
	}

	private void goBack() {
		Intent data = new Intent();
		// The caller receives the live selection, so it can restore the same options on its own
		// screen.
		data.putExtra(INTENT_EXTRA_BET_OPTIONS, mOptionHolder.getOptionStates());
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
		super.onBackPressed();
	}

	/**
	 * The count is the number of selected options. The cost is count × 2 × multiple. The prize
	 * uses only the highest selected odds: highestOdds × 0.87 × 2 × multiple, rounded to two
	 * decimals. For example, odds 1.50 and 2.10 with multiple 10 give "共2注", "共计：40元" and 2.10 ×
	 * 0.87 × 2 × 10 = 36.54. An empty multiple counts as 0, so cost and prize show zero.
	 */
	private void calculateAndUpdateView() {
		boolean[] optStates = mOptionHolder.getOptionStates();
		String mulStr = basket_edit_multiple.getText().toString();
		int multiple = 0;
		if (mulStr.length() > 0) {
			multiple = Integer.parseInt(mulStr);
		}
		float rate = 0f;
		int selectnums = 0;
		for (int i = 0; i < optStates.length; i++) {
			if (optStates[i]) {
				selectnums++;// 选项数加1
				// Only the odds of selected options are parsed, so unselected entries are never
				// read.
				float this_rate = Float.parseFloat(mMatch.Odds[i]);
				if (rate < this_rate) {
					rate = this_rate;// 更新最大值
				}
			}
		}

		double expect = rate * 0.87 * 2 * multiple;
		expect = NumberUtil.getDoubleFromDoubletRoundHalfUp1(expect, 2);
		
		String expectStr = expect + "";

		bet_basket_count.setText("共" + selectnums + "注");
		bet_basket_money.setText("共计：" + selectnums * 2 * multiple + "元");
		bet_basket_prize.setText(expectStr + "元");
	}

	/**
	 * The checks run in order: at least one option, then a non-empty multiple, then a multiple of
	 * at least 10. Each failure shows a toast and stops. Prize and money are then computed with
	 * the same formulas as calculateAndUpdateView.
	 */
	private void doBet() {
		boolean[] optStates = mOptionHolder.getOptionStates();
		float rate = 0f;
		int selectnums = 0;
		for (int i = 0; i < BET_OPT_VIEWS.length; i++) {
			if (optStates[i]) {
				selectnums++;// 选项数加1
				float this_rate = Float.parseFloat(mMatch.Odds[i]);
				if (rate < this_rate) {
					rate = this_rate;// 更新最大值
				}
			}
		}
		if (selectnums == 0) {
			UiHelper.toast(this, "请至少选择一个投注选项");
		} else {
			String mulStr = basket_edit_multiple.getText().toString();
			if (mulStr.length() > 0) {
				int multiple = 0;
				multiple = Integer.parseInt(mulStr);
				if (multiple < 10) {
					UiHelper.toast(this, "投注倍数至少为10倍");
				} else {
					double prize = rate * 0.87 * 2 * multiple;
					prize = NumberUtil.getDoubleFromDoubletRoundHalfUp1(prize, 2);
					int betMoney = selectnums * 2 * multiple;
					// With no session id, the login screen opens and nothing is submitted. The
					// user has to tap submit again after logging in.
					if (JC258.sid == null) {
						goLogin();
					} else {
						commitBet(multiple, betMoney, prize);
					}
				}

			} else {
				UiHelper.toast(this, "请输入投注倍数");
			}
		}

	}

	/**
	 * The order is built as a single share whose unit amount and total amount both equal betMoney.
	 * The other flags are fixed constants.
	 */
	private void commitBet(int multiple, int betMoney, double prize) {
		BetOrder order = new BetOrder();
		order.is_single = 1;
		order.lottery_id = mMatch.LotteryId;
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
		order.gameno_list.add(Long.valueOf(mMatch.GameId));

		// 选择的内容填充
		order.bet_rule = 2 + "串" + 1 + ":" + multiple + ":" + betMoney;

		boolean[] optStates = mOptionHolder.getOptionStates();

		// project_content takes the form "GameId^GameNo^Handicap:[codes]" and vote_odds takes the
		// form "GameId:[odds]". Each list holds the selected options' BET_REQ codes or odds,
		// joined by commas.
		StringBuffer contentBuf = new StringBuffer();
		contentBuf.append(mMatch.GameId).append("^").append(mMatch.GameNo).append("^").append(mMatch.Handicap).append(":[");

		StringBuffer oddBuf = new StringBuffer();
		oddBuf.append(mMatch.GameId).append(":[");
		for (int i = 0; i < BET_OPT_VIEWS.length; i++) {
			if (optStates[i]) {
				contentBuf.append(OptionsHolder.BET_REQ[i]).append(",");
				oddBuf.append(mMatch.Odds[i]).append(",");
			}
		}
		// Drops the trailing comma. doBet only calls this method with at least one option
		// selected, so the removed character is always a comma.
		contentBuf.deleteCharAt(contentBuf.length() - 1).append("]");
		oddBuf.deleteCharAt(oddBuf.length() - 1).append("]");

		order.project_content = contentBuf.toString();
		order.vote_odds = oddBuf.toString();

		// 进行请求回调处理
		final ReqBet request = new ReqBet(this, order, false);
		// Runs once the request has finished. On success it shows the confirmation; otherwise it
		// toasts the message the request returned.
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				if (request.isSuccessed()) {
					onBetSuccessed();
				} else {
					UiHelper.toast(SingleBetBasketActivity2.this, request.getMsg());
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}

	private void goLogin() {
		Intent intent = new Intent(this, LoginActivity2.class);
		startActivity(intent);
	}

	/**
	 * Clearing the selection and recomputing resets the summary to zero bets. Confirming the
	 * dialog then returns to the caller with the cleared option states.
	 */
	private void onBetSuccessed() {
		mOptionHolder.clearSelection();
		calculateAndUpdateView();
		UiHelper.buildCustomAffirmDialog(this, "提示", "恭喜您投注成功！", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}
}

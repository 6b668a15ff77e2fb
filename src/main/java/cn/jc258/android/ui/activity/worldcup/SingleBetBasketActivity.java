/*
 * Confirms a bet on one World Cup match. It reads the match and a three-slot selection array from
 * the launching intent, shows team names, flags and odds, and recomputes bet count, stake and
 * estimated prize whenever the selection or the multiple changes. Submitting checks that at least
 * one option is chosen and the multiple is at least 10. It then sends the user to login when no
 * session id is set, or otherwise builds a BetOrder and posts it through JcRequestProxy. Leaving
 * the screen returns the holder's current selection to the caller as the activity result.
 */
package cn.jc258.android.ui.activity.worldcup;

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
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;

import java.util.ArrayList;

/**
 * 世界杯单场投注确认
 */
public class SingleBetBasketActivity extends BaseActivity {
	/** 投注选项 */
	public static final String INTENT_EXTRA_BET_OPTIONS = "bet_option_states";
	/** 投注比赛场次 */
	public static final String INTENT_EXTRA_BET_MATCH = "bet_match";
	/**
	 * Index i of these views lines up with mMatch.Odds[i] and OptionsHolder.BET_REQ[i]; the loops
	 * in doBet and commitBet use a fixed bound of 3.
	 */
	private static final int[] BET_OPT_VIEWS = { R.id.bet_option_01,
			R.id.bet_option_02, R.id.bet_option_03 };
	private WorldMatch mMatch = null;
	/**
	 * Selection flags passed in by the caller, where flag i refers to mMatch.Odds[i].
	 */
	private boolean[] optionState = null;

	private TextView match_host_name = null;
	private TextView match_away_name = null;

	private ImageView match_flag_host = null;
	private ImageView match_flag_away = null;

	private EditText basket_edit_multiple = null;
	private TextView tv_cue;
	private TextView bet_basket_prize = null;
	private TextView bet_basket_count = null;
	private TextView bet_basket_money = null;
	private Button match_bet_bt_submit = null;

	private OptionsHolder mOptionHolder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_single_match_basket);
		// Both extras are required; if either is absent the activity finishes before any widget is
		// bound, so initWidgets can dereference mMatch.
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

		return ((mMatch != null) && (optionState != null));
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

		if(mMatch.HostPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_flag_host, mMatch.HostPic, true);
		}
		if(mMatch.AwayPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_flag_away, mMatch.AwayPic, true);
		}

		View[] optViews = new View[BET_OPT_VIEWS.length];
		for(int i = 0; i < optViews.length; i++) {
			optViews[i] = findViewById(BET_OPT_VIEWS[i]);
		}
		mOptionHolder = new OptionsHolder(optViews);
		// The change listener is registered only after the initial odds and states are applied,
		// and the explicit call at the end of this method computes the first totals.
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
			public void onClick(View v) {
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
                // Removing a leading zero edits s, which fires this watcher again, and that nested
                // call does the recalculation, so this pass returns early; for example "012"
                // becomes "12".
                if(s.length() != 0) {
                    if(s.charAt(0) == '0') {
                        s.delete(0, 1);
                        return;
                    } else {
                        // Text longer than five digits is taken as 100000 without parsing, which
                        // keeps Integer.parseInt away from int overflow; any value above 99999 is
                        // replaced by "99999", for example "123456" becomes "99999".
                        int times = s.length() > 5 ? 100000 : Integer.parseInt(s.toString());
                        if(times > 99999) {
                            basket_edit_multiple.setText("99999");
                        }
                    }
                }
                calculateAndUpdateView();
            }
        });
		
		
		calculateAndUpdateView();
	}

	/**
	 * 页面返回
	 */
	private void goBack() {
		Intent data = new Intent();
		// The result carries the holder's states, which may differ from the incoming array after
		// the user toggles options.
		data.putExtra(INTENT_EXTRA_BET_OPTIONS, mOptionHolder.getOptionStates());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// goBack sets the result and finishes before the default back handling runs, so the caller
		// still receives the selection.
		goBack();
		super.onBackPressed();
	}

	/**
	 * Only the highest selected odds enter the prize; an empty multiple counts as 0. Example: odds
	 * 1.85 and 3.20 selected, multiple 10: rate 3.20, prize 3.20*0.87*2*10 = 55.68, count "共2注",
	 * stake 2*2*10 = 40.
	 */
	private void calculateAndUpdateView() {
		boolean[] optStates = mOptionHolder.getOptionStates();
		String mulStr = basket_edit_multiple.getText().toString();
		int multiple = 0;
		if(mulStr.length() > 0) {
			multiple = Integer.parseInt(mulStr);
		}
		float rate = 0.0f;
		int selectnums = 0;
		for(int i = 0; i < optStates.length; i++) {
			if(optStates[i]) {
				selectnums++;
				float this_rate = Float.parseFloat(mMatch.Odds[i]);
				if(rate < this_rate) {
					rate = this_rate;
				}
			}
		}
		double expect = rate * 0.87 * 2 * multiple;

		// The double goes through a string and back before NumberUtil rounds it half-up to two
		// decimals.
		String expectStr = expect + "";
		bet_basket_count.setText("共" + selectnums + "注");
		bet_basket_money.setText("共计：" + (selectnums * 2 * multiple) + "元");
		bet_basket_prize.setText(NumberUtil.getDoubleFromDoubletRoundHalfUp1(Double.parseDouble(expectStr), 2) + "元");
	}

	/**
	 * 投注处理
	 */
	private void doBet() {
		boolean[] optStates = mOptionHolder.getOptionStates();
		float rate = 0.0f;
		int selectnums = 0;
		for(int i = 0; i < 3; i++) {
			if(optStates[i]) {
				selectnums++;
				float this_rate = Float.parseFloat(mMatch.Odds[i]);
				if(rate < this_rate) {
					rate = this_rate;
				}
			}
		}

		// 检查是否已选择选项
		if(selectnums == 0) {
			UiHelper.toast(this, "请至少选择一个投注选项");
		} else {
			// 检查投注倍数
			String mulStr = basket_edit_multiple.getText().toString();
			if(mulStr.length() > 0) {
				int multiple = Integer.parseInt(mulStr);
				// Multiples from 1 to 9 are rejected here; an empty field gets its own toast in
				// the else branch.
				if(multiple < 10) {
					UiHelper.toast(this, "投注倍数至少为10倍");
					return;
				} else {
					double prize = NumberUtil.getDoubleFromDoubletRoundHalfUp1(rate * 0.87 * 2 * multiple, 2);
					int betMoney = selectnums * 2 * multiple;

					// Login is checked only after validation passes; goLogin does not finish this
					// screen, so the selection stays when the user returns.
					if(JC258.sid == null) {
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
		// A single share is used, so the unit share amount and the total both equal betMoney, for
		// example 40 for two options at multiple 10.
		order.init_share = order.share_cnt;
		order.unit_share_amt = betMoney;
		order.total_amt = order.unit_share_amt;
		order.est_prz = prize;
		order.multiple = multiple;
		order.gameno_list = new ArrayList<Long>();
		order.gameno_list.add(mMatch.GameId);
		// Format is "2串1:<multiple>:<money>", for example "2串1:10:40".
		order.bet_rule = "2串1:" + multiple + ":" + betMoney;

		boolean[] optStates = mOptionHolder.getOptionStates();
		StringBuffer contentBuf = new StringBuffer();
		// Builds "<GameId>^<GameNo>^<Handicap>:[codes]" from the BET_REQ codes of the selected
		// options, while oddBuf builds "<GameId>:[odds]", for example "<GameId>:[1.85,3.20]".
		contentBuf.append(mMatch.GameId).append("^").append(mMatch.GameNo).append("^").append(mMatch.Handicap)
				.append(":[");
		StringBuffer oddBuf = new StringBuffer();
		oddBuf.append(mMatch.GameId).append(":[");
		for(int i = 0; i < 3; i++) {
			if(optStates[i]) {
				contentBuf.append(OptionsHolder.BET_REQ[i]).append(",");
				oddBuf.append(mMatch.Odds[i]).append(",");
			}
		}
		// Strips the trailing comma; doBet calls this method only when at least one option is
		// selected, so the last character here is a comma.
		contentBuf.deleteCharAt(contentBuf.length() - 1).append("]");
		oddBuf.deleteCharAt(oddBuf.length() - 1).append("]");
		order.project_content = contentBuf.toString();
		order.vote_odds = oddBuf.toString();

		final ReqBet request = new ReqBet(this, order, false);
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				// Runs once the proxy finishes; a failure shows the server message and keeps the
				// selection for another try.
				if(request.isSuccessed()) {
					onBetSuccessed();
				} else {
					UiHelper.toast(SingleBetBasketActivity.this, request.getMsg());
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}

	/**
	 * 跳转登录页
	 */
	private void goLogin() {
		Intent intent = new Intent(this, BlueTabLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 投注成功
	 */
	private void onBetSuccessed() {
		// 清除选择，重置界面
		mOptionHolder.clearSelection();
		// The selection has just been cleared, so this shows zero bets, zero stake and zero prize.
		calculateAndUpdateView();

		// Confirming the dialog calls goBack, which hands the now-cleared states back to the
		// caller.
		UiHelper.buildCustomAffirmDialog(this, "提示", "恭喜您投注成功！", null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}
}

/*
 * Confirms a set of picks before placing one bet on them. The picks arrive as a serializable list
 * in the starting intent and are shown through LdwSureChampionAdapter, and the user sets a
 * multiple in a text field. A text watcher keeps the multiple free of leading zeros and at most
 * 99999, and on each edit recomputes the stake (multiple × 2 × picks) and the top reward (2 ×
 * highest odds × multiple). Row deletions travel from the adapter through normalHandler, which
 * removes the pick from array_champion and refreshes the totals. Placing the bet encodes the picks
 * into one string sent with LdwBet; success empties the list, and goBack hands the current list,
 * when present, back to the caller.
 */
package cn.jc258.android.ui.activity.ldw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.entity.ldw.LdwPlayMethod;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.ldw.LdwBet;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

public class LdwSureChampionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key used both to receive the picks and to send the remaining picks back as the result.
	 */
	public static final String CHAMPION_SURE1 = "champion_sure";
	private ListView lv_champion_sure;
	private LinearLayout ll_champion_item;
	public TextView tv_champion_sure_bet, tv_champion_total, tv_reward_champion;
	private View v_delete_champion;
	private LdwSureChampionAdapter ldwSureChampionAdapter;

	public EditText et_bet_sure_input;
	public String content;
	public int money, bet_count, lottery_id, position;
	public String lottery_odds, play_method;
	public double max_reward;
	public double max_odds;
	/**
	 * The picks being confirmed; initWidget replaces this list with the intent's list, which may
	 * be null, and its indexes match the adapter rows and the delete messages.
	 */
	protected ArrayList<LdwPlayMethod> array_champion = new ArrayList<LdwPlayMethod>();

	private LdwPlayMethod finalGameEntity = new LdwPlayMethod();
	private List<LdwPlayMethod> ldwPlayMethodList = new ArrayList<LdwPlayMethod>();
	public List<Boolean> champion_state = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ldw_activity_champion_sure);
		initHeader();
		initWidget();
		setWidgetState();
	}

	private void initHeader() {
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		setHeaderTitle("冠军竞猜投注确认");
	}

	/**
	 * When a list is present, the result carries it under CHAMPION_SURE1, so the caller sees picks
	 * removed here, or an empty list after a successful bet; with a null list no result is set.
	 */
	private void goBack() {
		if (array_champion != null) {
			Intent intent = new Intent(this, LdwChampionContestActivity.class);
			intent.putExtra(CHAMPION_SURE1, array_champion);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// goBack sets the result and finishes before the default back handling runs, so the result
		// is already in place when the activity closes.
		goBack();
		super.onBackPressed();
	}

	private void initWidget() {
		lv_champion_sure = (ListView) findViewById(R.id.lv_champion_sure);
		ll_champion_item = (LinearLayout) findViewById(R.id.ll_champion_item);
		tv_champion_sure_bet = (TextView) findViewById(R.id.tv_champion_sure_bet);
		et_bet_sure_input = (EditText) findViewById(R.id.et_bet_sure_input);
		tv_champion_total = (TextView) findViewById(R.id.tv_champion_total);
		tv_reward_champion = (TextView) findViewById(R.id.tv_reward_champion);

		// A missing extra leaves array_champion null, and a null or empty list leaves the adapter
		// uncreated and max_odds at 0, so the totals computed later show 0.
		array_champion = (ArrayList) getIntent().getSerializableExtra(LdwSureChampionActivity.CHAMPION_SURE1);
		if (array_champion != null && array_champion.size() > 0) {
			ldwSureChampionAdapter = new LdwSureChampionAdapter(LdwSureChampionActivity.this, normalHandler);
			lv_champion_sure.setAdapter(ldwSureChampionAdapter);
			ldwSureChampionAdapter.resData(array_champion);
			// Provisional stake for multiple 1, e.g. 3 picks show 6; setWidgetState recomputes it
			// right after.
			tv_champion_total.setText("" + array_champion.size() * 1 * 2);
			// The reward uses the highest odds of the picks, whatever their order; e.g. odds "4.5"
			// at multiple 1 shows 9.0.
			max_odds = getMax_odds();
			tv_reward_champion.setText("" + 1 * 2 * max_odds);
		}
	}

	private void setWidgetState() {
		tv_champion_sure_bet.setOnClickListener(this);
		// 添加对投注倍数输入框的监听
		et_bet_sure_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 验证投注最大最小值
				if (s.length() != 0) {
					// A leading zero is dropped, and the delete edits the Editable and fires this
					// watcher again, so the return leaves the recalculation to that nested call;
					// e.g. "05" becomes "5" and is priced as 5, while a lone "0" becomes empty and
					// gives totals of 0.
					if (s.charAt(0) == '0') {
						s.delete(0, 1);
						return;
					}
					// More than five digits counts as over the limit without parsing, which also
					// keeps parseInt from overflowing on long input; e.g. "123456" is replaced by
					// "99999".
					int bet_count = s.length() > 5 ? 100000 : Integer.parseInt(s.toString());
					// Values above 99999 are clamped; setText re-enters this watcher before the
					// outer call finishes.
					if (bet_count > 99999) {
						et_bet_sure_input.setText("99999");
					}
				}
				// 重新计算可中奖金额
				calculateAndUpdateView();
			}
		});
		// 实始化倍数及奖金计算
		et_bet_sure_input.setText("1");
		// The setText above already ran the watcher's recalculation; this repeats it with the same
		// multiple 1.
		calculateAndUpdateView();
	}

	/**
	 * Uses the stored max_odds without recomputing it, so the odds must already be current; an
	 * empty field counts as multiple 0. E.g. 3 picks, multiple 5 and highest odds 4.5 give a stake
	 * of 30 and a reward of 45.0.
	 */
	private void calculateAndUpdateView() {
		String mulStr = et_bet_sure_input.getText().toString();
		int bet_count = 0;
		if (mulStr.length() > 0) {
			bet_count = Integer.parseInt(mulStr);
		}
		money = getMoney(bet_count);
		max_reward = getMax_reward(bet_count, max_odds);
		tv_champion_total.setText("" + money);
		tv_reward_champion.setText("" + max_reward);
	}

	/**
	 * Also writes the money field; each pick costs 2 per unit of multiple, and a null list gives
	 * 0.
	 */
	private int getMoney(int bet_count) {
		money = array_champion == null ? 0 : bet_count * 2 * array_champion.size();
		return money;
	}

	/** The highest odds of the picks: only one of them can win. */
	private double getMax_odds() {
		// Starting from 0 makes an empty list yield 0; each pick's first odds string must parse as
		// a number, or parseDouble throws.
		double odds = 0;
		for (int i = 0; i < array_champion.size(); i++) {
			odds = Math.max(odds, Double.parseDouble(array_champion.get(i).play_method.odds.get(0)));
		}
		return odds;
	}

	/**
	 * Also stores the result in the max_reward field.
	 */
	private double getMax_reward(int bet_count, double max_odds) {
		max_reward = 2 * max_odds * bet_count;
		return max_reward;
	}

	/**
	 * JcRequestProxy runs the request and then the callback, which checks the outcome; only
	 * success leads to onBetSuccessed, while failure shows a toast and keeps the picks.
	 */
	private void requestBet(String content, int money) {
		final LdwBet request = new LdwBet(this, content, money);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (request.isSuccessed()) {
					onBetSuccessed();
				} else {
					UiHelper.toast(LdwSureChampionActivity.this, "投注失败！");
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}

	/**
	 * Order matters here: setText("1") triggers the watcher, whose recalculation still uses the
	 * old max_odds, so updateViews runs after it and, with the list now empty, shows 0 for both
	 * totals. Confirming the dialog returns the empty list to the caller.
	 */
	private void onBetSuccessed() {
		array_champion.clear();
		ldwSureChampionAdapter.resData(array_champion);
		et_bet_sure_input.setText("1");
		updateViews();
		// 投注成功后
		UiHelper.buildCustomAffirmDialog(this, "提示", "恭喜您投注成功！", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each pick is appended as "id,code,multiple,odds" plus "-", and the last "-" is cut off;
		// e.g. picks with ids 7 and 9, codes A and B, odds 4.5 and 2.0 at multiple 3 give
		// "7,A,3,4.5-9,B,3,2.0".
		final StringBuffer sb = new StringBuffer();
		switch (id) {
		case R.id.tv_champion_sure_bet:
			final String mulStr = et_bet_sure_input.getText().toString();
			if (mulStr.length() > 0) {
				final int bet_count = Integer.parseInt(mulStr);// 投注倍数
				// The stake is computed before the list check, so money follows the multiple even
				// when no picks remain.
				money = getMoney(bet_count);
				if (array_champion != null && array_champion.size() > 0) {
					content = "";
					for (int i = 0; i < array_champion.size(); i++) {
						sb.append(array_champion.get(i).play_method.id + ","
								+ array_champion.get(i).play_method.play_method_code + "," + bet_count + ","
								+ array_champion.get(i).play_method.odds.get(0) + "-");
						content = sb.toString();
					}
					if (!TextUtils.isEmpty(content)) {
						content = content.substring(0, content.length() - 1);
						// 投注请求
						requestBet(content, money);
					}
				}
			} else {
				UiHelper.toast(this, "请输入投注倍数");
			}
			break;
		}
	}

	/**
	 * Receives delete requests from the adapter, where arg1 is the row index; it matches
	 * array_champion because resData copies the list in order. updateViews then recomputes
	 * max_odds, so removing the top pick lowers the reward.
	 */
	private Handler normalHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LdwSureChampionAdapter.PASS_POSITION:
				position = msg.arg1;
				array_champion.remove(position);
				ldwSureChampionAdapter.resData(array_champion);
				updateViews();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Unlike calculateAndUpdateView, this re-derives max_odds; with no picks left it writes 0
	 * directly instead of calling getMax_odds.
	 */
	private void updateViews() {
		String mulStr = et_bet_sure_input.getText().toString();
		bet_count = mulStr.length() > 0 ? Integer.parseInt(mulStr) : 0;// 投注倍数

		if (array_champion.size() > 0) {
			money = getMoney(bet_count);
			tv_champion_total.setText("" + money);
			max_odds = getMax_odds();
			max_reward = getMax_reward(bet_count, max_odds);
			tv_reward_champion.setText("" + max_reward);
		} else {
			tv_champion_total.setText("0");
			tv_reward_champion.setText("0");
		}
	}

}

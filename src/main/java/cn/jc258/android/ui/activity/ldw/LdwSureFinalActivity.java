/*
 * Confirms a list of picks before placing one bet, with the same flow as the champion confirmation
 * screen but its own extra key, layout and adapter. The picks come from the starting intent under
 * Final_SURE1. A text watcher keeps the multiple free of leading zeros and at most 99999, and each
 * edit recomputes the stake (multiple × 2 × picks) and the top reward (2 × highest odds ×
 * multiple). Row deletions arrive on mhandler, a successful LdwBet empties the list, and goBack
 * returns the current list, when present, as the activity result.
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

public class LdwSureFinalActivity extends BaseActivity implements View.OnClickListener {
	public int bet_count, position_final;
	private LinearLayout ll_champion_item;
	private View v_delete_final;
	public EditText et_bet_final_input;
	public String lottery_odds, play_method, content;

	private LdwSureFinalAdapter ldwSureFinalAdapter;
	private ListView lv_sure_bet;
	public TextView tv_final_bet, tv_final_total, tv_reward_final;

	public int money;
	public double max_reward;
	public double max_odds;
	public int lottery_id;
	/**
	 * Extra key used both to read the picks and to return the remaining ones.
	 */
	public static final String Final_SURE1 = "final_sure";

	/**
	 * initWidget replaces this list with the intent's list, which may be null; a null or empty
	 * list leaves the adapter uncreated and max_odds at 0.
	 */
	private ArrayList<LdwPlayMethod> array_final = new ArrayList<LdwPlayMethod>();
	private LdwPlayMethod finalGameEntity = new LdwPlayMethod();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ldw_activity_final_sure);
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
		setHeaderTitle("冠亚军竞猜投注确认");
	}

	/**
	 * With a list present, the result carries it under Final_SURE1 so the caller sees removals or
	 * the emptied list; with a null list no result is set.
	 */
	private void goBack() {
		if (array_final != null) {
			Intent intent_final = new Intent(this, LdwChampionContestActivity.class);
			intent_final.putExtra(Final_SURE1, array_final);
			setResult(Activity.RESULT_OK, intent_final);
			finish();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// goBack runs first, so the result is set before the default back handling.
		goBack();
		super.onBackPressed();
	}

	private void initWidget() {
		v_delete_final = findViewById(R.id.v_delete_final_icon);
		lv_sure_bet = (ListView) findViewById(R.id.lv_sure_bet);
		ll_champion_item = (LinearLayout) findViewById(R.id.ll_champion_item);
		tv_final_bet = (TextView) findViewById(R.id.tv_final_bet);
		tv_reward_final = (TextView) findViewById(R.id.tv_reward_final);
		tv_final_total = (TextView) findViewById(R.id.tv_final_total);

		array_final = (ArrayList) getIntent().getSerializableExtra(LdwSureFinalActivity.Final_SURE1);
		if (array_final != null && array_final.size() > 0) {
			System.out.print("集合为" + array_final);
			ldwSureFinalAdapter = new LdwSureFinalAdapter(LdwSureFinalActivity.this, mhandler);
			lv_sure_bet.setAdapter(ldwSureFinalAdapter);
			ldwSureFinalAdapter.resData(array_final);
			// Reward odds are the highest of the picks, whatever their order; e.g. "3.2" gives 6.4 at
			// multiple 1.
			max_odds = getMaxOdds();
			// Provisional values for multiple 1, e.g. 2 picks show 4; the watcher set up next
			// recomputes them.
			tv_final_total.setText("" + array_final.size() * 2);
			tv_reward_final.setText("" + 2 * max_odds * 1);
		}

		// Looked up after the list block but before setWidgetState, which needs it.
		et_bet_final_input = (EditText) findViewById(R.id.et_bet_final_input);

	}

	private void setWidgetState() {
		tv_final_bet.setOnClickListener(this);
		// 添加对投注倍数输入框的监听
		et_bet_final_input.addTextChangedListener(new TextWatcher() {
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
					// Dropping a leading zero edits the Editable and re-enters this watcher, and
					// that nested call does the recalculation; e.g. "07" ends as 7, and a lone "0"
					// ends empty with totals of 0.
					if (s.charAt(0) == '0') {
						s.delete(0, 1);
						return;
					}
					// 最大投注验证（99999）
					int bet_count = s.length() > 5 ? 100000 : Integer.parseInt(s.toString());
					if (bet_count > 99999) {
						et_bet_final_input.setText("99999");
					}
				}
				// 重新计算可中奖金额
				calculateAndUpdateView();
			}
		});
		// 实始化倍数及奖金计算
		et_bet_final_input.setText("1");
		// The setText above already recalculated through the watcher; this repeats it for multiple
		// 1.
		calculateAndUpdateView();
	}

	/**
	 * Reads the stored max_odds without recomputing it, and an empty field counts as multiple 0;
	 * e.g. 2 picks, multiple 4 and top odds 3.2 give a stake of 16 and a reward of 25.6.
	 */
	private void calculateAndUpdateView() {
		String mulStr = et_bet_final_input.getText().toString();
		int bet_count = 0;
		if (mulStr.length() > 0) {
			bet_count = Integer.parseInt(mulStr);
		}
		money = getMoney(bet_count);
		max_reward = getMaxReward(bet_count, max_odds);
		tv_final_total.setText("" + money);
		tv_reward_final.setText("" + max_reward);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Collects "id,code,multiple,odds" per pick joined by "-", and the trailing one is then
		// cut; e.g. one pick with id 5, code C and odds 3.2 at multiple 2 gives "5,C,2,3.2".
		final StringBuffer sb = new StringBuffer();
		switch (id) {
		case R.id.tv_final_bet:
			String mulStr = et_bet_final_input.getText().toString();
			if (mulStr.length() > 0) {
				int bet_count = Integer.parseInt(mulStr);// 投注倍数
				money = getMoney(bet_count);
				if (array_final != null && array_final.size() > 0) {
					content = "";
					for (int i = 0; i < array_final.size(); i++) {
						sb.append(array_final.get(i).play_method.id + ","
								+ array_final.get(i).play_method.play_method_code + "," + bet_count + ","
								+ array_final.get(i).play_method.odds.get(0) + "-");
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
	 * The proxy runs the request and then the callback; only a successful result clears the picks,
	 * while a failure shows a toast and keeps them.
	 */
	private void requestBet(String content, int money) {
		final LdwBet request = new LdwBet(this, content, money);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				request.isSuccessed();
				if (request.isSuccessed()) {
					onBetSuccessed();
				} else {
					UiHelper.toast(LdwSureFinalActivity.this, "投注失败！");
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}

	/**
	 * updateViews must follow setText("1"): the watcher's recalculation still uses the old
	 * max_odds, and updateViews then shows 0 for both totals because the list is empty. Confirming
	 * the dialog returns the empty list.
	 */
	private void onBetSuccessed() {
		array_final.clear();
		ldwSureFinalAdapter.resData(array_final);
		et_bet_final_input.setText("1");
		updateViews();
		// 投注成功后
		UiHelper.buildCustomAffirmDialog(this, "提示", "恭喜您投注成功！", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	/**
	 * On what 1002, arg1 is taken as the index of the pick to remove from array_final; the adapter
	 * then gets the shorter list, and updateViews re-derives the highest odds.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1002:
				position_final = msg.arg1;
				array_final.remove(position_final);
				ldwSureFinalAdapter.resData(array_final);
				updateViews();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Re-derives max_odds before the reward, unlike calculateAndUpdateView; with no picks left,
	 * both totals are set to 0 without calling getMaxOdds.
	 */
	private void updateViews() {
		String mulStr = et_bet_final_input.getText().toString();
		bet_count = mulStr.length() > 0 ? Integer.parseInt(mulStr) : 0;// 投注倍数
		if (array_final.size() > 0) {
			max_odds = getMaxOdds();
			money = getMoney(bet_count);
			tv_final_total.setText("" + money);
			max_reward = getMaxReward(bet_count, max_odds);
			tv_reward_final.setText("" + max_reward);
		} else {
			tv_final_total.setText("0");
			tv_reward_final.setText("0");
		}
	}

	/** The highest odds of the picks: only one of them can win. */
	private double getMaxOdds() {
		// Starting at 0 makes an empty list yield 0; each pick's first odds string must parse, or
		// parseDouble throws NumberFormatException.
		double odds = 0;
		for (int i = 0; i < array_final.size(); i++) {
			odds = Math.max(odds, Double.parseDouble(array_final.get(i).play_method.odds.get(0)));
		}
		return odds;
	}

	/**
	 * Also stores the result in the max_reward field.
	 */
	public double getMaxReward(int bet_count, double max_odds) {
		max_reward = 2 * bet_count * max_odds;
		return max_reward;
	}

	/**
	 * Also writes the money field; a null list gives 0.
	 */
	public int getMoney(int bet_count) {
		money = array_final == null ? 0 : bet_count * 2 * array_final.size();
		return money;
	}
}

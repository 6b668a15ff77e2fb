/*
 * Runs a betting screen with two modes, a champion guess and a team-pairing guess, which share one
 * list view by swapping its adapter. Each mode switch clears the picks and asks the server for
 * that mode's rows through LdwChampion and JcRequestProxy, with code "03" for champion and "02"
 * for pairing. The callback sorts the rows by first odds and passes them, with a parallel list of
 * selection flags, to the active adapter. A row tap toggles its flag and its entry in the mode's
 * pick list. The bet button sends the picks to a confirmation screen, and its result replaces the
 * picks and rebuilds the flags by play_method.id.
 */
package cn.jc258.android.ui.activity.ldw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.entity.ldw.LdwPlayMethod;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.ldw.LdwChampion;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.other.IntroduceActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.Lg;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LdwChampionContestActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Extra keys used both to send the picks out and to read the edited picks back in
	 * onActivityResult.
	 */
	public static final String CHAMPION_SURE = "champion_sure";
	public static final String FINAL_SURE = "final_sure";
	/**
	 * Request codes that tell onActivityResult which confirmation screen returned.
	 */
	public static final int REQUEST_CHAMPION = 1024;
	public static final int REQUEST_FINAL = 2048;
	public static boolean choose_flag = false;
	public static boolean isChoose_flag = false;
	private TextView tv_champion_choose; // 冠军
														// 并选中效果
	private TextView tv_champion_notchoose; // 四强， 反向效果
	private ListView lv_team_info; // 球队信息
	private LdwChampionAdapter ldwChampionAdapter;
	private LdwFinalGameAdapter ldwFinalGameAdapter;
	private List<LdwPlayMethod> ldwPlayMethodList = new ArrayList<LdwPlayMethod>();
	/**
	 * After a successful request this is the same object as ldwPlayMethodList, because SortOdds
	 * sorts in place and returns its argument, so its positions match the adapter rows.
	 */
	public List<LdwPlayMethod> ldwPlayMethodListSort;

	private TextView tv_champion_bet; // 投注按钮
	private TextView tv_champion_count; //计数
	public TextView tv_champion_clear; //清空
	private TextView tv_bet_changeTxt; // 名字
	/**
	 * Picks per mode; a mode switch clears both, so at most the active mode's list holds entries.
	 */
	ArrayList<LdwPlayMethod> list_choose_champion = new ArrayList<LdwPlayMethod>();
	ArrayList<LdwPlayMethod> list_choose_final = new ArrayList<LdwPlayMethod>();

	private boolean flag = true; // 用来区分当前是冠军还是四强 ,true是冠军。
	/**
	 * One selection flag per row, index-aligned with ldwPlayMethodListSort; the adapters copy it
	 * in resData, so edits here show only after resData runs again.
	 */
	List<Boolean> list_flag = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ldw_act_championcontext);
		initHeader();
		// Views and adapters must exist before setWidgetState, which loads champion mode and
		// touches both.
		initWidget();
		setWidgetState();
	}

	/**
	 * 初始设置界面Title
	 */
	private void initHeader() {
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		setHeaderTitle("冠亚军竞猜");
		showRightButton("帮助", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toHelper();
			}
		});
	}

	@Override
	public void onBackPressed() {
		doBack();
	}

	private void doBack() {
		// Confirmation is asked only when some pick exists; the second listener closes the screen
		// and the first does nothing.
		if (list_choose_champion.size() > 0 || list_choose_final.size() > 0) {
			UiHelper.buildCustomAffirmDialog(
					LdwChampionContestActivity.this,
					"提示",
					"返回后，您的投注选项将不会被保存！",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							finish();
						}
					});
		} else {
			finish();
		}
	}

	private void toHelper() {
		Intent intent = new Intent(this, IntroduceActivity.class);
		intent.putExtra("lottery_id", -2);
		startActivity(intent);
		
	}

	/**
	 * 初始加载控件
	 */
	private void initWidget() {
		tv_champion_choose = (TextView) findViewById(R.id.tv_champion_choose); 
		tv_champion_notchoose = (TextView) findViewById(R.id.tv_champion_notchoose);
		lv_team_info = (ListView) findViewById(R.id.lv_team_info);
		ldwChampionAdapter = new LdwChampionAdapter(this);
		ldwFinalGameAdapter = new LdwFinalGameAdapter(this);
		tv_champion_bet = (TextView) findViewById(R.id.tv_champion_bet);
		tv_champion_count = (TextView) findViewById(R.id.tv_champion_count);
		tv_champion_clear = (TextView) findViewById(R.id.tv_champion_clear);
		tv_bet_changeTxt = (TextView) findViewById(R.id.tv_bet_changeTxt);

		lv_team_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Lg.d(this, "onItemClick/" + position);

				// flag decides which adapter and pick list a tap updates, while both modes index
				// the same list_flag.
				if (flag) {
					choose_flag = list_flag.get(position);
					// Inverts the stored flag, so a second tap on the same row unselects it.
					choose_flag = choose_flag ? false : true;
					list_flag.set(position, choose_flag);
					ldwChampionAdapter.resData(ldwPlayMethodListSort, list_flag);
					// position indexes ldwPlayMethodList, which is the sorted list the adapter
					// shows, so the toggled entry is the tapped row; a repeat tap removes what the
					// first one added.
					if (list_choose_champion.contains(ldwPlayMethodList.get(position))) {
						list_choose_champion.remove(ldwPlayMethodList.get(position));
					}else {
						list_choose_champion.add(ldwPlayMethodList.get(position));
					}
					tv_champion_count.setText(list_choose_champion.size() + "");

				} else {

					isChoose_flag = list_flag.get(position);
					isChoose_flag = isChoose_flag ? false : true;
					list_flag.set(position, isChoose_flag);
					ldwFinalGameAdapter.resData(ldwPlayMethodListSort, list_flag);
					if (list_choose_final.contains(ldwPlayMethodList.get(position))) {
						list_choose_final.remove(ldwPlayMethodList.get(position));
					}else {
						list_choose_final.add(ldwPlayMethodList.get(position));
					}
					tv_champion_count.setText(list_choose_final.size() + "");

				}
			}
		});
	}

	private void setWidgetState() {

		tv_champion_choose.setOnClickListener(this);
		tv_champion_notchoose.setOnClickListener(this);
		// Champion mode is the starting state, and entering it starts the first data request.
		toChampionContestList();
		tv_champion_bet.setOnClickListener(this);
		tv_champion_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Lg.d(this, "onClick/" + v);
		switch (v.getId()) {
		case R.id.tv_champion_choose: // 冠军
			prepareChangeMethod(true);
			break;
		case R.id.tv_champion_notchoose: // 四强
			prepareChangeMethod(false);
			break;
		case R.id.tv_champion_clear: // 清空列表
			doClickClean();
			break;
		case R.id.tv_champion_bet: // 投注按钮
			// With no picks only a toast is shown; otherwise the ArrayList goes out as a
			// Serializable extra and the screen waits for a result under the mode's request code.
			if (flag) { // 处于冠军竞猜

				if (list_choose_champion.size() == 0) {
					UiHelper.toast(this, "请至少选中一个选项！");
				} else {
					
					Intent intent = new Intent(this, LdwSureChampionActivity.class);
					intent.putExtra(CHAMPION_SURE, list_choose_champion);
					startActivityForResult(intent, REQUEST_CHAMPION);
				}
			} else {
				if (list_choose_final.size() == 0) {
					UiHelper.toast(this, "请至少选中一个选项！");
				} else {
					Intent intent_final = new Intent(this, LdwSureFinalActivity.class);
					intent_final.putExtra(FINAL_SURE, list_choose_final);
					startActivityForResult(intent_final, REQUEST_FINAL);
				}
			}
			break;
		}
	}

	private void doClickClean() {
		// With no picks the clear button does nothing; otherwise the cleanup waits for the
		// dialog's second listener.
		if (this.list_choose_champion.size() > 0
				|| this.list_choose_final.size() > 0) {
			UiHelper.buildCustomAffirmDialog(
					LdwChampionContestActivity.this,
					"提示",
					"您的所有投注选项将会被清空！",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doCleanAll();
						}
					});
		}
	}

	private void doCleanAll() {
		// Every flag is reset, but only the active mode's adapter is repainted; both pick lists
		// and the counter are then emptied.
		for (int z = 0; z < this.ldwPlayMethodListSort.size(); z++) {
			list_flag.set(z, false);
		}
		if (flag) { // 处于冠军竞猜

			ldwChampionAdapter.resData(ldwPlayMethodListSort, list_flag);
		} else {
			
			ldwFinalGameAdapter.resData(ldwPlayMethodListSort, list_flag);
		}
		list_choose_final.clear();
		list_choose_champion.clear();
		tv_champion_count.setText("0");
		
	}

	private void prepareChangeMethod(final boolean tempFlag) {
		
		// Switching mode with picks present asks first; tempFlag is final so the dialog listener
		// can pass it on.
		if (this.list_choose_champion.size() > 0
				|| this.list_choose_final.size() > 0) {
			UiHelper.buildCustomAffirmDialog(
					LdwChampionContestActivity.this,
					"提示",
					"更换玩法后，您的投注选项将不会被保存！",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doChangeMethod(tempFlag);
						}
					});
		} else {
			doChangeMethod(tempFlag);
		}
	}
	
	/**
	 * true enters champion mode and false pairing mode, and each entry clears the picks and
	 * reloads the rows from the server.
	 */
	private void doChangeMethod(boolean tempFlag) {
		if (tempFlag) {
			flag = true; // 冠军竞猜
			toChampionContestList();
		} else {
			flag = false;
			toFinalGame();
		}
	}
	
	/** 
	* 监听Activity之间的扭转情况
	* @param requestCode
	*            请求码，代表从那个Activity跳转过来的
	* @param resultCode
	*            结果码， 代表第二个Activity给当前Activity传过来的数据
	* @param data
	*            第二个Activity给当前Activity传过来的意图对象
	*/ 
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK is ignored, including the call to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CHAMPION: // 冠军竞猜
				// The returned list replaces the picks entirely, so entries dropped on the
				// confirmation screen are gone here too.
				list_choose_champion = (ArrayList<LdwPlayMethod>) data.getSerializableExtra(CHAMPION_SURE);
				for (int j = 0; j < list_choose_champion.size(); j++) {
				}
				tv_champion_count.setText(list_choose_champion.size() + "");
				// All flags are cleared, then each row whose id matches a returned pick is set;
				// for example returned ids 7 and 9 mark just those two rows and the counter reads
				// 2.
				for (int z = 0; z < this.ldwPlayMethodListSort.size(); z++) {
					list_flag.set(z, false);
				}
				for (int i = 0; i < list_choose_champion.size(); i++) {
					for (int j = 0; j < this.ldwPlayMethodListSort.size(); j++) {
						if (list_choose_champion.get(i).play_method.id == this.ldwPlayMethodListSort.get(j).play_method.id) {
							list_flag.set(j, true);
						}
					}
				}
				ldwChampionAdapter.resData(ldwPlayMethodListSort,list_flag);
				break;
			case REQUEST_FINAL: // 四强竞猜
				list_choose_final = (ArrayList<LdwPlayMethod>) data .getSerializableExtra(FINAL_SURE);
				tv_champion_count.setText(list_choose_final.size() + "");
				for (int t = 0; t < this.ldwPlayMethodListSort.size(); t++) {
					list_flag.set(t, false);
				}
				for (int y = 0; y < list_choose_final.size(); y++) {
					for (int x = 0; x < this.ldwPlayMethodListSort.size(); x++) {
						// Matching against ldwPlayMethodList gives the same indexes as the sorted
						// list, since both names refer to one list object.
						if (list_choose_final.get(y).play_method.id == ldwPlayMethodList.get(x).play_method.id) {
							list_flag.set(x, true);
						}
					}
				}
				ldwFinalGameAdapter.resData(ldwPlayMethodListSort,list_flag);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 四强
	 */
	private void toFinalGame() {
		// Clearing the champion adapter's flags keeps rows painted in the other mode from showing
		// as selected later.
		list_choose_champion.clear();
		list_choose_final.clear();
		ldwChampionAdapter.cleanSelect();
		lv_team_info.setAdapter(ldwFinalGameAdapter);
		// The active tab gets the highlight drawable and white text; the other tab gets a
		// transparent background and font_color text.
		tv_champion_notchoose .setBackgroundResource((R.drawable.ldw_activity_champion_choosebk));
		tv_champion_choose.setBackgroundColor(getResources().getColor(
				com.welmebex.mp.pay.R.color.transparent));
		tv_champion_notchoose.setTextColor(getResources().getColor(
				com.welmebex.mp.pay.R.color.white));
		tv_champion_choose.setTextColor(getResources().getColor(
				R.color.font_color));
		tv_bet_changeTxt.setText("个队伍组合");
		setHeaderTitle("冠亚军竞猜");
		tv_champion_count.setText("0");
		requestFinalDate();
	}

	private void requestFinalDate() {
		final LdwChampion request = new LdwChampion(LdwChampionContestActivity.this, "02", "world_cup");
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				boolean isSuccess = request.isSuccessed();

				if (isSuccess) {
					// Both sorted references point to the fetched list itself, so the second
					// SortOdds call re-sorts an already sorted list.
					ldwPlayMethodList = request.getSchedulesDatas();
					List<LdwPlayMethod> ldwPlayMethodListSort_final = SortOdds(ldwPlayMethodList);
					ldwPlayMethodListSort = SortOdds(ldwPlayMethodList);
					// Appends one unset flag per fetched row so that every row has a flag at its
					// index.
					for (int j = 0; j < ldwPlayMethodListSort.size(); j++) {
						list_flag.add(j, false);
					}
					ldwFinalGameAdapter.resData(ldwPlayMethodListSort_final,list_flag);

				}

			}
		};
		// The request goes through JcRequestProxy with a progress prompt, and the callback above
		// reads isSuccessed before using any data.
		JcRequestProxy proxy = new JcRequestProxy(LdwChampionContestActivity.this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();

	}

	/**
	 * 冠军
	 */
	private void toChampionContestList() {
		list_choose_champion.clear();
		list_choose_final.clear();
		ldwFinalGameAdapter.cleanSelect();
		lv_team_info.setAdapter(ldwChampionAdapter);
		tv_champion_choose.setBackgroundResource((R.drawable.ldw_activity_champion_choosebk));
		tv_champion_notchoose.setBackgroundColor(getResources().getColor(com.welmebex.mp.pay.R.color.transparent));
		tv_champion_choose.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		tv_champion_notchoose.setTextColor(getResources().getColor(R.color.font_color));
		tv_bet_changeTxt.setText("个队伍");
		setHeaderTitle("冠军竞猜");
		tv_champion_count.setText("0");
		requesetChampionData();
	}

	private void requesetChampionData() {
		final LdwChampion request = new LdwChampion(LdwChampionContestActivity.this, "03", "world_cup");
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				boolean isSuccess = request.isSuccessed();

				if (isSuccess) {
					ldwPlayMethodList = request.getSchedulesDatas();
					// Sorting in place makes ldwPlayMethodList and ldwPlayMethodListSort the same
					// ordered list that the tap handler indexes.
					ldwPlayMethodListSort = SortOdds(ldwPlayMethodList);
					
					for (int j = 0; j < ldwPlayMethodListSort.size(); j++) {
						list_flag.add(j, false);
					}
					ldwChampionAdapter.resData(ldwPlayMethodListSort,list_flag);// 从服务器请求的数据
				}

			}
		};
		JcRequestProxy proxy = new JcRequestProxy(LdwChampionContestActivity.this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}

	/**
	 * Sorts the given list in place with LdwOddsComparator and returns that same list, so the
	 * caller's list is reordered too; lowest first odds comes first, and a non-numeric odds string
	 * makes parseDouble throw.
	 */
	private List<LdwPlayMethod> SortOdds(List<LdwPlayMethod> temp) {
		List<LdwPlayMethod> ldwPlayMethodsList = new ArrayList<LdwPlayMethod>();
		LdwOddsComparator oddsComparator = new LdwOddsComparator();
		Collections.sort((List<LdwPlayMethod>) temp, oddsComparator);
		ldwPlayMethodsList = (List<LdwPlayMethod>) temp;
		
		return ldwPlayMethodsList;
	}
	
}

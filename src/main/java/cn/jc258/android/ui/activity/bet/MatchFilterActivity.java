/*
 * Filters a list of matches handed over through CacheDao by three criteria groups and returns the
 * indexes of the matches that remain. Group 1 filters on TheIndex, group 2 on odds ranges, and
 * group 3 on league checkboxes built from the distinct GameName values. Every change to a radio
 * group or checkbox calls doSelectChanged. That method resets the index list to all matches, runs
 * the three filters in order and updates the count. OK returns the list as an integer array extra
 * with INTENT_RESULT_RESP.
 */
package cn.jc258.android.ui.activity.bet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.sys.MatchData;
import cn.jc258.android.entity.sys.OddsLotteryMap;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @说明： 比赛筛选界面，所有比赛，都将在此进行筛选
 * 
 */
@SuppressWarnings("deprecation")
public class MatchFilterActivity extends BaseActivity implements View.OnClickListener {
	public static final int INTENT_RESULT_RESP = 222;
	public static final String INTETN_EXTRA_LOTTERY_TYPE = "lottery_type";
	public static final String INTETN_EXTRA_SELECT_INDEXES = "select_match_indexes";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_match_select);
		initHeader();
		lotteryType = getIntent().getStringExtra(INTETN_EXTRA_LOTTERY_TYPE);
		// 通过单例对象来获取数据
		allMatches = CacheDao.getAllMatches();
		if (allMatches != null) {
			CacheDao.cacheAllMatches(null);// 取出后清空缓存
			int size = allMatches.size();
			// Every index starts out selected, so confirming without changes returns all matches.
			for (int i = 0; i < size; i++) {
				selectIndexes.add(i);
			}

			// 记录联赛名称
			Set<String> names = new HashSet<String>();
			for (MatchData match : allMatches) {
				names.add(match.GameName);
			}
			for (String name : names) {
				matchNames.add(name);
			}
			// 初始化界面
			initWidget();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.match_select_bt_ok: {
			// An empty result is never returned; the screen stays open and shows a toast.
			if (selectIndexes.isEmpty()) {
				UiHelper.toast(this, "没有符合条件的赛事！");
				break;
			}
			Intent intent = new Intent();
			// The cast holds because selectIndexes is created as an ArrayList and each filter
			// returns the same list it receives.
			intent.putIntegerArrayListExtra(INTETN_EXTRA_SELECT_INDEXES, (ArrayList<Integer>) selectIndexes);
			setResult(INTENT_RESULT_RESP, intent);
			finish();
			break;
		}
		case R.id.app_header_rlayout_left:
		case R.id.app_header_left_button: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	/*********************** 界面初始化 ***************************/
	private RadioGroup match_select_group1 = null;
	private RadioGroup match_select_group2 = null;
	private RadioGroup match_select_group3 = null;
	private LinearLayout metch_select_names_linear = null;
	private TextView match_select_count = null;
	private View match_select_bt_ok = null;

	private void initHeader() {
		showLeftButton("返回", this);
		setHeaderTitle("比赛筛选");
	}

	/**
	 * 更新组3的 “五大联赛”
	 */
	private void showTheFive() {
		// Checks exactly the boxes whose trimmed label equals one of THE_FIVE and unchecks all
		// others. Each state change also fires the CheckBox listener.
		for (CheckBox cb : matchNameBoxes) {
			String name = cb.getText().toString().trim();
			boolean is = false;
			for (String tar : THE_FIVE) {
				if (tar.equals(name)) {
					is = true;
					break;
				}
			}
			cb.setChecked(is);
		}
	}

	private void initWidget() {
		match_select_group1 = (RadioGroup) findViewById(R.id.match_select_group1);
		match_select_group2 = (RadioGroup) findViewById(R.id.match_select_group2);
		match_select_group3 = (RadioGroup) findViewById(R.id.match_select_group3);
		metch_select_names_linear = (LinearLayout) findViewById(R.id.metch_select_names_linear);
		match_select_count = (TextView) findViewById(R.id.match_select_count);
		match_select_count.setText("" + allMatches.size());
		match_select_bt_ok = findViewById(R.id.match_select_bt_ok);
		match_select_bt_ok.setOnClickListener(this);

		((RadioButton) match_select_group1.getChildAt(1)).setChecked(true);
		((RadioButton) match_select_group2.getChildAt(0)).setChecked(true);
		((RadioButton) match_select_group3.getChildAt(0)).setChecked(true);
		match_select_group1.setOnCheckedChangeListener(selectChangedListener);
		match_select_group2.setOnCheckedChangeListener(selectChangedListener);
		match_select_group3.setOnCheckedChangeListener(selectChangedListener);

		// INVISIBLE still keeps the option's space in the group.
		if ("basketball".equals(lotteryType)) {
			match_select_group3.findViewById(R.id.match_select_3_five).setVisibility(View.INVISIBLE);
		}

		// Rows hold three names each. For example, 7 names give 7/3 = 2 rows plus one for the
		// remainder, and the third row holds only index 6.
		int size = matchNames.size();
		int row = size / 3;
		if (size % 3 > 0) {
			row++;
		}
		// 每行三个联赛名称，按行添加
		for (int i = 0; i < row; i++) {

			LinearLayout nRow = new LinearLayout(this);
			nRow.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			nRow.setLayoutParams(lp);

			for (int k = 0; k < 3; k++) {
				final int index = k + i * 3;
				if (index > size - 1) {
					break;
				}
				View view = View.inflate(this, R.layout.checkbox_select_match, null);
				CheckBox cb = (CheckBox) view.findViewById(R.id.select_match_name);
				cb.setText(matchNames.get(index));
				// Every league starts checked, matching the group-3 default and the all-index
				// starting state.
				cb.setChecked(true);
				cb.setOnCheckedChangeListener(selectChangedListener);
				matchNameBoxes.add(cb);
				nRow.addView(view);
			}
			RelayoutTool.relayoutViewHierarchy(nRow, JC258.screenWidthScale);
			metch_select_names_linear.addView(nRow);
		}
	}

	/************************** 逻辑实现 *******************************/
	// 五大联赛
	private static final String[] THE_FIVE = { "意甲", "英超", "西甲", "德甲", "法甲" };
	// 选择变化监听器
	private OnSelectChangedListener selectChangedListener = new OnSelectChangedListener();
	// 联赛名称集合
	private List<String> matchNames = new ArrayList<String>();
	// 联赛名称的CheckBox
	private List<CheckBox> matchNameBoxes = new ArrayList<CheckBox>();
	// 所有比赛数据
	private List<MatchData> allMatches = null;
	// 满足条件的比赛索引
	private List<Integer> selectIndexes = new ArrayList<Integer>();
	// 彩种
	private String lotteryType = null;

	/**
	 * @说明： 有选择变化，则重新计算索引
	 */
	private void doSelectChanged() {
		// 重新生成selectIndexes
		int size = allMatches.size();
		// Filtering always restarts from the full index range, because each filter only removes
		// and can't restore a match dropped earlier.
		selectIndexes.clear();
		for (int i = 0; i < size; i++) {
			selectIndexes.add(i);
		}

		// 依次按三组条件筛选
		selectIndexes = filterWithGroup1(selectIndexes);
		selectIndexes = filterWithGroup2(selectIndexes);
		selectIndexes = filterWithGroup3(selectIndexes);

		match_select_count.setText("" + selectIndexes.size());
	}

	/**
	 * @param src
	 *            要筛选的列表
	 * @return 符合要求的列表
	 */
	private List<Integer> filterWithGroup1(List<Integer> src) {
		// 未选中第一项时，直接返回
		if (!((RadioButton) match_select_group1.getChildAt(0)).isChecked()) {
			return src;
		}

		// 移除TheIndex不小于999的比赛
		int size = src.size();
		// remove(int) drops by position, not by value. Decrementing size and i makes the loop
		// re-read the element that shifted into slot i.
		for (int i = 0; i < size; i++) {
			int index = src.get(i);
			MatchData match = allMatches.get(index);
			if (match.TheIndex >= 999) {
				src.remove(i);
				size--;
				i--;
			}
		}
		return src;
	}

	private List<Integer> filterWithGroup2(List<Integer> src) {
		float min = 0;
		float max = 0;
		// Child 1 keeps matches with any odd at most 1.5, child 2 any odd in [1.5, 2], and child 3
		// any odd at least 2. Child 0 leaves both bounds at 0, which skips filtering.
		if (((RadioButton) match_select_group2.getChildAt(1)).isChecked()) {
			max = 1.5f;
		} else if (((RadioButton) match_select_group2.getChildAt(2)).isChecked()) {
			min = 1.5f;
			max = 2f;
		} else if (((RadioButton) match_select_group2.getChildAt(3)).isChecked()) {
			min = 2f;
		}
		if (min != 0 || max != 0) {
			// 有过滤条件，但不少比赛的pureOdds为空，mixOdds不为空，
			// 层次为：n *OddsLotteryMap(m*String的Odds)
			// 如果满足，保留，如果不，移除，在移除前，重要要保证移除操作不能影响循环
			int size = src.size();
			// Example with odds 1.3 and 2.4: child 1 keeps the match, child 3 keeps it, and child
			// 2 removes it because 1.3 is below 1.5 and 2.4 is above 2. A match with no odds is
			// removed under any active range.
			for (int i = 0; i < size; i++) {
				int index = src.get(i);
				MatchData match = allMatches.get(index);
				List<String> odds = getAllOddsOfMatch(match);

				boolean in1 = false;
				boolean in2 = false;

				if (min != 0) {
					for (String odd : odds) {
						// 转为float，和范围比较
						float oddF = Float.parseFloat(odd);
						if (oddF >= min) {
							in1 = true;
							if (max == 0) {// 不需要小于等于
								in2 = true;
							} else {// 需要小于等于
								if (oddF <= max) {
									in2 = true;
									break;
								}
							}
						}
					}
				} else {
					in1 = true;
					if (max != 0) {
						for (String odd : odds) {
							float oddF = Float.parseFloat(odd);
							if (oddF <= max) {
								in2 = true;
								break;
							}
						}
					} else {
						in2 = true;
					}
				}
				if (!in1 || !in2) {
					src.remove(i);
					size--;
					i--;
				}
			}
		}
		return src;
	}

	private List<Integer> filterWithGroup3(List<Integer> src) {
		// A match is kept only if its GameName is among the checked box labels. With no box
		// checked, every match is removed.
		List<String> fNames = getCheckedNames();
		int size = src.size();
		for (int i = 0; i < size; i++) {
			int index = src.get(i);
			MatchData match = allMatches.get(index);
			if (!inList(match.GameName, fNames)) {
				src.remove(i);
				size--;
				i--;
			}
		}
		return src;
	}

	// 获取比赛的所有赔率
	private List<String> getAllOddsOfMatch(MatchData match) {
		// pureOdds is used when present. mixOdds is flattened across all its maps only when
		// pureOdds is null; with both null the list is empty.
		List<String> result = new ArrayList<String>();
		if (match.pureOdds != null) {
			for (String odd : match.pureOdds) {
				result.add(odd);
			}
		} else if (match.mixOdds != null) {
			for (OddsLotteryMap map : match.mixOdds) {
				// 再次循环
				for (String odd : map.Odds) {
					result.add(odd);
				}
			}
		}
		return result;
	}

	// 获取选中的联赛
	private List<String> getCheckedNames() {
		List<String> result = new ArrayList<String>();
		for (CheckBox cb : matchNameBoxes) {
			if (cb.isChecked()) {
				result.add(cb.getText().toString());
			}
		}
		return result;
	}

	private boolean inList(String tar, List<String> src) {
		return src.contains(tar);
	}

	/**
	 * 三组的监听器
	 * 
	 */
	class OnSelectChangedListener implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

		/**
		 * Called for all three radio groups. Only group-3 ids change the boxes; changes in groups
		 * 1 and 2 go straight to the recount.
		 */
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.match_select_3_all: {
				// Each box whose state actually changes also triggers doSelectChanged through the
				// CheckBox listener, so recounts repeat before the final one below.
				for (CheckBox box : matchNameBoxes) {
					box.setChecked(true);
				}
				break;
			}
			case R.id.match_select_3_reverse: {
				for (CheckBox cb : matchNameBoxes) {
					cb.toggle();
				}
				break;
			}
			case R.id.match_select_3_five: {
				showTheFive();
				break;
			}
			default:
				break;
			}
			doSelectChanged();
		}

		/**
		 * Fires for each league checkbox change, including the programmatic ones made from group
		 * 3.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			doSelectChanged();
		}
	}
}

/*
 * Lets the user narrow a list of matches and returns the positions of the matches that pass.
 * onCreate takes the list from CacheDao, then calls cacheAllMatches with null. It starts with
 * every index selected and collects the distinct game names. initWidget sets the radio defaults
 * and builds one check box per name, three to a row. Every radio or check box change runs
 * doSelectChanged, which rebuilds the index list and passes it through the group-1, group-2 and
 * group-3 filters in that order. The OK view sends the indexes back with result code 222, but only
 * when at least one index remains.
 */
package cn.jc258.android.ui.activity.newversion;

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
import java.util.List;
import java.util.Set;

public class MatchFilterActivity2 extends BaseActivity implements View.OnClickListener {

	public static final String INTETN_EXTRA_LOTTERY_TYPE = "lottery_type";
	public static final String INTETN_EXTRA_LOTTERY_INT = "lottery_float";
	public static final String INTETN_EXTRA_LOTTERY_BOOLEAN = "lottery_boolean";
	public static final String INTETN_EXTRA_SELECT_INDEXES = "select_match_indexes";

	public static final int INTENT_RESULT_RESP = 222;

	// 下面是对足球比赛的特定的五个种类
	private static final String[] THE_FIVE = new String[] { "意甲", "英超", "西甲",
			"德甲", "法甲" };
	/**
	 * Read from intent extras in onCreate, with defaults false and 0. filterWithGroup2 uses them
	 * to decide how many odds of a match it examines.
	 */
	private boolean boolIf = false;
	private int intThe = 0;

	// 控件声明
	private RadioGroup match_select_group1 = null;
	private RadioGroup match_select_group2 = null;
	private RadioGroup match_select_group3 = null;
	private LinearLayout metch_select_names_linear = null;
	private TextView match_select_count = null;
	private View match_select_bt_ok = null;

	// 数据资源
	private List<String> matchNames = new ArrayList<String>();
	private List<CheckBox> matchNameBoxes = new ArrayList<CheckBox>();
	private List<MatchData> allMatches = null;
	/**
	 * Positions into allMatches that pass every filter. The filters edit and return the same list,
	 * so it stays an ArrayList, which the cast in onClick relies on.
	 */
	private List<Integer> selectIndexes = new ArrayList<Integer>();

	// 比赛类型
	private String lotteryType = null;

	// 监听类
	private OnSelectChangedListener selectChangedListener = new OnSelectChangedListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_match_select2);

		initHeader();
		lotteryType = getIntent().getStringExtra(INTETN_EXTRA_LOTTERY_TYPE);
		boolIf = getIntent().getBooleanExtra(INTETN_EXTRA_LOTTERY_BOOLEAN,
				false);
		intThe = getIntent().getIntExtra(INTETN_EXTRA_LOTTERY_INT, 0);

		allMatches = CacheDao.getAllMatches();
		if (allMatches != null) {
			CacheDao.cacheAllMatches(null);

			// 首先将所有的比赛添加到选中里
			int size = allMatches.size();
			for (int i = 0; i < size; ++i) {
				selectIndexes.add(i);
			}

			// 初始化赛事名称
			Set<String> names = new HashSet<String>();
			for (MatchData match : allMatches) {
				names.add(match.GameName);
			}

			for (String name : names) {
				matchNames.add(name);
			}

			// initWidget runs only when a list was cached. With no list, the views are never
			// looked up and the OK view gets no listener.
			initWidget();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.match_select_bt_ok:
			// An empty list means no match passes the filters. The user gets a toast and the
			// screen stays open.
			if (selectIndexes.isEmpty()) {
				UiHelper.toast(this, "没有符合条件的赛事！");
			} else {
				Intent intent = new Intent();
				intent.putIntegerArrayListExtra(INTETN_EXTRA_SELECT_INDEXES,
						(ArrayList<Integer>) selectIndexes);
				setResult(INTENT_RESULT_RESP, intent);
				finish();
			}
			break;

		case R.id.app_header_rlayout_left:
			finish();
			break;

		case R.id.app_header_left_button:
			finish();
			break;

		}
	}

	private void initHeader() {
		showLeftButton("返回", MatchFilterActivity2.this);
		setHeaderTitle("比赛筛选");
	}

	/**
	 * Checks exactly the boxes whose trimmed text equals one of THE_FIVE and unchecks the rest.
	 * Every box whose state actually changes fires its own listener, which recomputes the
	 * selection.
	 */
	private void showTheFive() {
		for (CheckBox cb : matchNameBoxes) {
			String name = cb.getText().toString().trim();
			boolean is = false;
			for (String tar : THE_FIVE) {
				if (tar.equals(name)) {
					is = true;
					break;
				}
			}

			if (is) {
				cb.setChecked(true);
				cb.setTextColor(getResources().getColor(
						R.color.dialog_play_change_title_s));
			} else {
				cb.setChecked(false);
				cb.setTextColor(getResources().getColor(
						R.color.dialog_play_mix_new_d));
			}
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

		// The defaults are set before the listeners are attached, so they trigger no recompute.
		// Those defaults are the second item of group 1 and the first item of groups 2 and 3, and
		// with them filters 1 and 2 remove nothing.
		match_select_group1.setOnCheckedChangeListener(selectChangedListener);
		match_select_group2.setOnCheckedChangeListener(selectChangedListener);
		match_select_group3.setOnCheckedChangeListener(selectChangedListener);

		// 篮球不需要五大联赛
		if ("basketball".equals(lotteryType)) {
			match_select_group3.findViewById(R.id.match_select_3_five)
					.setVisibility(View.INVISIBLE);
		}

		// 下面动态添加赛事名称列表
		int size = matchNames.size();
		// This rounds up to whole rows. For 7 names, 7/3 = 2 and the remainder 1 adds a row,
		// giving 3 rows; the last row holds only index 6 and breaks at index 7.
		int row = size / 3;
		if (size % 3 > 0) {
			row++;
		}

		for (int i = 0; i < row; ++i) {
			LinearLayout nRow = new LinearLayout(this);
			nRow.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			nRow.setLayoutParams(lp);

			for (int k = 0; k < 3; ++k) {
				int index = k + i * 3;
				if (index > size - 1)
					break;

				View view = null;
				// The middle column of each row uses a different layout from the two outer
				// columns.
				if (k == 1) {
					view = View.inflate(this,
							R.layout.checkbox_select_match3, null);
				} else {
					view = View.inflate(this,
							R.layout.checkbox_select_match2, null);
				}

				CheckBox cb = (CheckBox) view
						.findViewById(R.id.select_match_name);
				cb.setText(matchNames.get(index));
				// The box is checked before its listener is attached at the next steps, so
				// building the grid causes no recompute.
				cb.setChecked(true);
				cb.setTextColor(getResources().getColor(
						R.color.dialog_play_change_title_s));
				cb.setOnCheckedChangeListener(selectChangedListener);
				matchNameBoxes.add(cb);

				nRow.addView(view);
			}

			RelayoutTool.relayoutViewHierarchy(nRow,
					JC258.screenWidthScale);
			metch_select_names_linear.addView(nRow);
		}
	}

	private void doSelectChanged() {
		int size = allMatches.size();
		// The list is rebuilt from every index each time, so loosening a filter brings matches
		// back.
		selectIndexes.clear();
		for (int i = 0; i < size; ++i) {
			selectIndexes.add(i);
		}

		selectIndexes = filterWithGroup1(selectIndexes);
		selectIndexes = filterWithGroup2(selectIndexes);
		selectIndexes = filterWithGroup3(selectIndexes);
		match_select_count.setText("" + selectIndexes.size());
	}

	// 第一组条件：选中第一项时剔除 TheIndex >= 999 的比赛
	private List<Integer> filterWithGroup1(List<Integer> src) {
		// Filtering happens only when the first button is checked. Removal is in place, and
		// stepping i and size back re-reads the element that shifted into slot i: for src [0,1,2]
		// with index 1 removed, i returns to 1, which now holds 2.
		if (((RadioButton) match_select_group1.getChildAt(0)).isChecked()) {
			int size = src.size();
			for (int i = 0; i < size; ++i) {
				int index = src.get(i);
				MatchData match = allMatches.get(index);
				if (match.TheIndex >= 999) {
					src.remove(i);
					--size;
					--i;
				}
			}
		}
		return src;
	}

	// 过滤赔率
	private List<Integer> filterWithGroup2(List<Integer> src) {
		// Child 1 gives a range up to 1.5, child 2 gives 1.5 to 2.0, and child 3 gives 2.0 and
		// above. Any other choice leaves both bounds at zero and skips filtering.
		float min = 0.0f;
		float max = 0.0f;

		// 赔率条件
		if (((RadioButton) match_select_group2.getChildAt(1)).isChecked()) {
			max = 1.5f;
		} else if (((RadioButton) match_select_group2.getChildAt(2))
				.isChecked()) {
			min = 1.5f;
			max = 2.0f;
		} else if (((RadioButton) match_select_group2.getChildAt(3))
				.isChecked()) {
			min = 2.0f;
		}

		if (min != 0.0f || max != 0.0f) {
			int size = src.size();
			for (int i = 0; i < size; ++i) {
				int index = src.get(i);
				MatchData match = allMatches.get(index);
				List<String> odds = getAllOddsOfMatch(match);

				boolean in1 = false, in2 = false;

				// A match is kept when one odd is at least min and, if max is set, also at most
				// max. For the range 1.5 to 2.0 with odds "1.3","1.8", the value 1.8 qualifies.
				// With boolIf set, the count comes from the extras, so the match must carry at
				// least that many odds. When intThe is 6, the first three positions are skipped.
				if (min != 0.0f) {

					int int2;
					int2 = odds.size();
					if (boolIf) {
						if ("basketball".equals(lotteryType)) {
							int2 = 2;
						} else {
							int2 = intThe;
						}
					}

					for (int ii = 0; ii < int2; ii++) {
						if (intThe == 6 && ii < 3) {
							if (intThe != 0) {
								continue;
							}
						}

						float oddF = Float.parseFloat(odds.get(ii));
						if (oddF >= min) {
							in1 = true;
							if (max == 0.0f) {
								in2 = true;
							} else if (oddF <= max) {
								in2 = true;
								break;
							}
						}
					}
				} else {
					// Here only max is set, so the match is kept if any examined odd is at most
					// max. The count and skip rules match the min branch.
					in1 = true;

					if (max == 0.0f) {
						in2 = true;
					} else {

						int int3;
						int3 = odds.size();
						if (boolIf) {
							if ("basketball".equals(lotteryType)) {
								int3 = 2;
							} else {
								int3 = intThe;
							}
						}

						for (int it = 0; it < int3; it++) {
							if (intThe == 6 && it < 3) {
								if (intThe != 0) {
									continue;
								}
							}

							float oddF = Float.parseFloat(odds.get(it));
							if (oddF <= max) {
								in2 = true;
								break;
							}
						}
					}

				}

				if (in1 && in2)
					continue;

				src.remove(i);
				--size;
				--i;
			}
		}
		return src;
	}

	// 按名字过滤
	private List<Integer> filterWithGroup3(List<Integer> src) {
		// Keeps matches whose GameName equals the text of a checked box. With no boxes checked,
		// every match is removed.
		List<String> fNames = getCheckedNames();
		int size = src.size();
		for (int i = 0; i < size; ++i) {
			int index = src.get(i);
			MatchData match = allMatches.get(index);

			if (inList(match.GameName, fNames))
				continue;

			src.remove(i);
			--size;
			--i;
		}

		return src;
	}

	// 获取比赛的所有赔率
	private List<String> getAllOddsOfMatch(MatchData match) {
		List<String> result = new ArrayList<String>();
		if (match.pureOdds != null) {
			for (String odd : match.pureOdds) {
				result.add(odd);
			}
		} else if (match.mixOdds != null) {
			for (OddsLotteryMap map : match.mixOdds) {
				for (String odd : map.Odds) {
					result.add(odd);
				}
			}
		}
		return result;
	}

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
	 * One listener serves both the radio groups and the name check boxes.
	 */
	class OnSelectChangedListener implements
			CompoundButton.OnCheckedChangeListener,
			RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only the group-3 ids change the boxes. Each box that changes fires the check box
			// callback, and the recompute below then runs once more for the group change itself.
			switch (checkedId) {
			case R.id.match_select_3_all:
				for (CheckBox cb : matchNameBoxes) {
					cb.setChecked(true);
					cb.setTextColor(getResources().getColor(
							R.color.dialog_play_change_title_s));
				}
				break;

			case R.id.match_select_3_five:
				showTheFive();
				break;

			case R.id.match_select_3_reverse:
				for (CheckBox cb : matchNameBoxes) {
					cb.toggle();

					if (cb.isChecked()) {
						cb.setTextColor(getResources().getColor(
								R.color.dialog_play_change_title_s));
					} else {
						cb.setTextColor(getResources().getColor(
								R.color.dialog_play_mix_new_d));
					}
				}
				break;

			}

			doSelectChanged();
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The selection is recomputed first, then the box colour is set to match its new
			// state.
			doSelectChanged();

			if (isChecked) {
				buttonView.setTextColor(getResources().getColor(
						R.color.dialog_play_change_title_s));
			} else {
				buttonView.setTextColor(getResources().getColor(
						R.color.dialog_play_mix_new_d));
			}
		}
	}
}

/*
 * Holds one match's picks: a flag that OptionsBinder toggles from its dan button and, for each
 * lottery id, an array of booleans marking each option as selected. OptionsBinder changes these
 * arrays in place, so every holder of the same instance sees the change. copyInstance returns a
 * deep copy whose arrays are independent.
 */
package cn.jc258.android.ui.helper;

import android.util.SparseArray;

/**
 * 赛票选项
 */
class MatchOptions {
	public boolean isTrusted = false;//是否领队
	private SparseArray<boolean[]> options = null;
	public MatchOptions(SparseArray<boolean[]> options) {
		this.options = options;
	}
	
	public SparseArray<boolean[]> getOptionsArray() {
		return options;
	}
	
	public boolean[] getOptions(int lotteryId) {
		return options.get(lotteryId);
	}
	
	/**
	 * Copies every boolean array element by element, so edits to the copy never reach this
	 * instance.
	 */
	public MatchOptions copyInstance() {
		MatchOptions result = new MatchOptions(new SparseArray<boolean[]>());
		result.isTrusted = this.isTrusted;
		int size = this.options.size();
		for (int i = 0; i < size; i++) {
			int lotteryId = options.keyAt(i);
			boolean[] os = options.get(lotteryId);
			boolean[] cp = new boolean[os.length];
			for (int k = 0; k < os.length; k++) {
				cp[k] = os[k];
			}
			result.options.put(lotteryId, cp);
		}
		return result;
	}

	/**
	 * 获取选择数量
	 * @return
	 */
	public int getSelectCount() {
		// Counts the true entries across all lottery arrays; for example, arrays {true,false} and
		// {true,true} give 3.
		int count = 0;
		SparseArray<boolean[]> odatas = getOptionsArray();
		int size = odatas.size();
		for (int i = 0; i < size; i++) {
			boolean[] os = odatas.get(odatas.keyAt(i));
			for (boolean isSelect :os) {
				if (isSelect) {
					count++;
				}
			}
		}
		return count;
	}
}

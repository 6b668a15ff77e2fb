/*
 * Returns, for an unselected option, two colors: index 0 for the title text and index 1 for the
 * odds. This matches what OptionsBinder.setOptionColor expects from its listener.
 */
package cn.jc258.android.ui.helper;

import android.content.res.Resources;
import android.graphics.Color;

import com.zaldaria.android.mix.R;

/**
 * 选项颜色助手
 */
public class OptionColorHelper {
	/**
	 * 获取选项未选择前的字符串颜色
	 * @param res
	 * @param currentLotteryId
	 * @param optionLotteryId
	 * @param position
	 * @return
	 */
	public static int[] getOptionUnselectColors(Resources res, int currentLotteryId, int optionLotteryId, int position) {
		// Both colors default to black, and every id combination not handled below returns that
		// default.
		int[] result = new int[] {Color.BLACK, Color.BLACK};
		// Positions split only when both ids are 21: positions 0 to 12 take the first pair, 13 to
		// 17 the second, and 18 and up the third; position 15, for example, gets the f_21_2
		// colors.
		if (currentLotteryId == optionLotteryId && currentLotteryId == 21) {
			if (position < 13) {
				result[0] = res.getColor(R.color.f_21_1_t);
				result[1] = res.getColor(R.color.f_21_1_o);
			} else if (position < 18) {
				result[0] = res.getColor(R.color.f_21_2_t);
				result[1] = res.getColor(R.color.f_21_2_o);
			} else {
				result[0] = res.getColor(R.color.f_21_3_t);
				result[1] = res.getColor(R.color.f_21_3_o);
			}
		} else if (currentLotteryId == 19) {
			switch (optionLotteryId) {
				case 18:
					result[0] = res.getColor(R.color.f_19_1_t);
					result[1] = res.getColor(R.color.f_19_1_o);
					break;
				case 20:
					result[0] = res.getColor(R.color.f_19_2_t);
					result[1] = res.getColor(R.color.f_19_2_o);
					break;
				case 21:
					result[0] = res.getColor(R.color.f_19_5_t);
					result[1] = res.getColor(R.color.f_19_5_o);
					break;
				case 22:
					result[0] = res.getColor(R.color.f_19_4_t);
					result[1] = res.getColor(R.color.f_19_4_o);
					break;
				case 23:
					result[0] = res.getColor(R.color.f_19_3_t);
					result[1] = res.getColor(R.color.f_19_3_o);
					break;
			}
		} else if (currentLotteryId == 28) {
			switch (optionLotteryId) {
				case 24:
					result[0] = res.getColor(R.color.b_28_1_t);
					result[1] = res.getColor(R.color.b_28_1_o);
					break;
				case 25:
					result[0] = res.getColor(R.color.b_28_2_t);
					result[1] = res.getColor(R.color.b_28_2_o);
					break;
				case 26:
					result[0] = res.getColor(R.color.b_28_4_t);
					result[1] = res.getColor(R.color.b_28_4_o);
					break;
				case 27:
					result[0] = res.getColor(R.color.b_28_3_t);
					result[1] = res.getColor(R.color.b_28_3_o);
					break;
			}
		}
		return result;
	}
}

/*
 * Orders rows by their first odds string parsed as a double, lowest first: for "2.5" against "10",
 * 2.5 minus 10 is negative, giving -1, so 2.5 sorts first; equal odds give 0.
 */
package cn.jc258.android.ui.activity.ldw;

import cn.jc258.android.entity.ldw.LdwPlayMethod;

import java.util.Comparator;

public class LdwOddsComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		int result = 0;
		LdwPlayMethod ldwPlayMethod1 = (LdwPlayMethod) lhs;
		LdwPlayMethod ldwPlayMethod2 = (LdwPlayMethod) rhs;
		Double d1 = Double.parseDouble(ldwPlayMethod1.play_method.odds.get(0));
		Double d2 = Double.parseDouble(ldwPlayMethod2.play_method.odds.get(0));
		Double temp = d1 - d2;
		if (temp > 0) { // 按赔率升序
			result = 1;
			swap(d1,d2);
		} else if (temp < 0) {
			result = -1;
		} else {
			result = 0;
		}
		return result;
	}
	
	
	private void swap(Double d1,Double d2){
		Double temp = d1;
		temp = d2;
	}

}

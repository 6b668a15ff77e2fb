/*
 * Generates every n-element combination of the indices 0..m-1, either recursively (combin) or by
 * stepping a boolean selection mask (combin2), and maps combin2's result onto the elements of a
 * list. Arguments below 1, or n greater than m, give an empty list.
 */
package cn.jc258.android.util;

import java.util.ArrayList;
import java.util.List;

public class AlgorithmUtil3 {
	/**
	 * 从空间m里面选n进行组合
	 * @param m
	 * @param n
	 * @return List<int[]>
	 */
	public static List<int[]> combin(int m, int n){
		List<int[]> ret = new ArrayList<int[]>();
		if(m < 1 || n < 1 || m < n){
			return ret;
		}
		int[] temp = new int[m];
		for(int i=0;i<m;i++){
			temp[i] = i;
		}
		// m == n returns the index array 0..m-1 itself as the only combination.
		if(m == n){
			ret.add(temp);
		}else if(n == 1){
			for(int i=0;i<m;i++){
				int[] t = new int[]{i};
				ret.add(t);
			}
		}else{
			// Each pass fixes temp[i] and recursively picks n-1 of the m-i-1 indices after it,
			// shifting those by i+1; the fixed index is stored last, so combin(3,2) gives [1,0],
			// [2,0], [2,1].
			for(int i=0; i<= m-n;i++){
				//固定n个组合的第一个，还有n-1个位置让其它m-i-1个数字组合
				//每次固定一个，循环一遍，就是组合结果 
				List<int[]> rets = combin(m-i-1, n-1);
				for(int[] j: rets){
					int[] t = new int[n];
					for(int k=0; k<n-1; k++){
						t[k]= temp[j[k]+i+1];
					}
					t[n-1] = temp[i];
					ret.add(t);
				}
			}
		}
		return ret;
	}
	
	/**
	 * 从空间m里面选n进行组合（通过移动标志位生成，不递归）
	 * @param m
	 * @param n
	 * @return List<int[]>
	 */
	public static List<int[]> combin2(int m, int n) {
		List<int[]> ret = new ArrayList<int[]>();
		if(m < 1 || n < 1 || m < n){
			return ret;
		}
		// Starts with the first n positions set and advances until no step is possible; for m=4,
		// n=2 the masks run 1100, 1010, 0110, 1001, 0101, 0011, six as C(4,2).
		boolean[] cs = new boolean[m];// 标志组合的元素
		for (int i = 0; i < n; i++) {
			cs[i] = true;
		}
		ret.add(getTruePositions(cs));
		while (theFirstTrueFalse2FalseTrue(cs)) {
			ret.add(getTruePositions(cs));
		}
		return ret;
	}

	/**
	 * Swaps the leftmost set-then-clear pair, then packs the set positions left of it to the
	 * front, e.g. 0110 becomes 1001; returns false, leaving src unchanged, once all set positions
	 * sit at the end.
	 */
	private static boolean theFirstTrueFalse2FalseTrue(boolean[] src) {
		boolean changed = false;
		int l = src.length;
		for (int i = 0; i < l - 1; i++) {
			if (src[i] && !src[i + 1]) {
				src[i] = false;
				src[i + 1] = true;
				changed = true;
				int fFalseCount = 0;
				// Because i is the first set-then-clear pair, everything before it is clears then
				// sets, so counting leading clears gives how many sets to move forward.
				for (int k = 0; k < i; k++) {
					if (!src[k]) {
						fFalseCount++;
					} else {
						break;
					}
				}
				int fTrueCount = i - fFalseCount;
				for (int m = 0; m < fTrueCount; m++) {
					src[m] = true;
				}
				for (int n = fTrueCount; n < i; n++) {
					src[n] = false;
				}
				break;
			}
		}
		return changed;
	}

	/**
	 * 某个元素为true的位置
	 * @param src
	 */
	private static int[] getTruePositions(boolean[] src){
		List<Integer> list = new ArrayList<Integer>();
		for(int i=0; i<src.length; i++){
			if(src[i]){
				list.add(i);
			}
		}
		int[] ret = new int[list.size()];
		for(int i=0; i<ret.length; i++){
			ret[i] = list.get(i);
		}
		return ret;
	}
	
	/**
	 * 从空间m里面选n进行组合
	 * @param srcObjects 原始对象列表
	 * @param n
	 * @return List<List<T>>
	 */
	public static <T> List<List<T>> combinObject(List<T> srcObjects,int n){
		List<List<T>> ret = new ArrayList<List<T>>();
		// Uses combin2, so each inner list keeps source order; an empty list or out-of-range n
		// yields an empty result.
		List<int[]> combins = AlgorithmUtil3.combin2(srcObjects.size(), n);
		for(int[] indexs: combins){
			List<T> toAdd = new ArrayList<T>();
			for(int index: indexs){
				toAdd.add(srcObjects.get(index));
			}
			ret.add(toAdd);
		}
		return ret;
	}
}

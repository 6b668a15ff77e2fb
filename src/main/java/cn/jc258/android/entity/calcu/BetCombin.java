package cn.jc258.android.entity.calcu;

import java.io.Serializable;
import java.util.List;

/**
 * One single bet of an order: the matches it joins, each with one option, and its pass.
 */
public class BetCombin implements Serializable {
	// N for N串1, 1 for 单关
	public int passMethod = 0;
	/**
	 * This holds one SelectMatch per joined match, as many as passMethod, e.g. three for 3串1.
	 */
	public List<SelectMatch> matchCombin = null;
	// the prize of the bet at multiple 1 (its odds times the 2 yuan stake)
	public double prize = 0;
}

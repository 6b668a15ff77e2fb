/*
 * Serializable holder of extra match details: support and FIFA-rank ints for the host and away
 * sides, plus text for history, game code and tips. Numbers default to zero and strings to null.
 * toString renders all eight fields on one line.
 */
package cn.jc258.android.entity.worldcup;

import java.io.Serializable;

public class SportteryExtendEntity implements Serializable{
	public int AwaySupport = 0;
	public int ExtId = 0;
	public int HostSupport = 0;
	public int AwayFifaRank = 0;
	public int HostFifaRank = 0;
	public String History = null; 
	public String GameCode = null;
	public String Tips = null;
	
	@Override
	public String toString() {
		return "SportteryExtendEntity{" +
				"AwaySupport=" + AwaySupport +
				", ExtId=" + ExtId +
				", HostSupport=" + HostSupport +
				", AwayFifaRank=" + AwayFifaRank +
				", HostFifaRank=" + HostFifaRank +
				", History='" + History + '\'' +
				", GameCode='" + GameCode + '\'' +
				", Tips='" + Tips + '\'' +
				'}';
	}
}

package cn.jc258.android.entity.ldw;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the champion or final guess list ("matches").
 */
public class LdwPlayMethod implements Serializable {
	public PlayMethod play_method = null;

	public static class PlayMethod implements Serializable {
		public long id = 0;
		/**
		 * play_method_code says which set of team fields is filled; the other set stays null.
		 */
		public String play_method_code = null;
		// 冠军: the team and its flag
		public String team = null;
		public String icon = null;
		// 冠亚军: the two teams of the final and their flags
		public String host_team = null;
		public String host_team_icon = null;
		public String guest_team = null;
		public String guest_team_icon = null;
		/**
		 * These are read from a JSON array of strings and kept as text.
		 */
		public @Json2JavaTool.FromJsonArray(clazz = String.class) List<String> odds = null;
	}
}

package cn.jc258.android.entity;

import java.io.Serializable;

/**
 * A help entry of the "notices" list.
 */
public class UserHelpEntity implements Serializable {
	public Content content = null;

	public static class Content implements Serializable {
		/**
		 * This id is text, unlike WebSiteEntity's numeric id.
		 */
		public String id = null;
		public String title = null;
	}
}

package cn.jc258.android.entity;

import java.io.Serializable;

/**
 * A site notice of the "notices" list.
 */
public class WebSiteEntity implements Serializable {
	public Content content = null;

	public static class Content implements Serializable {
		public long id = 0;
		public String title = null;
		/**
		 * This is kept as the server's text; nothing here parses the date.
		 */
		public String published_at = null;
	}
}

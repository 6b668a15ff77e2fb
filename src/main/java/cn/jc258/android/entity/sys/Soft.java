/*
 * Holds one recommended app from the server's "softs" list, with its name, description, image link
 * and link.
 */
package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * A recommended app ("softs").
 */
public class Soft implements Serializable {
	public RecommendSoft recommend_soft = null;

	public static class RecommendSoft implements Serializable {
		public String name = null;
		public String description = null;
		public String img_url = null;
		public String url = null;
	}
}

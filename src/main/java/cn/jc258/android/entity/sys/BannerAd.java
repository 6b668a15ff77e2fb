package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * A banner of the home page ("banner_ads"). With no url it opens the notice of its id.
 */
public class BannerAd implements Serializable {
	/**
	 * The id matters only when url is missing; it names the notice to open.
	 */
	public long id = 0;
	public String img_url = null;
	public String url = null;
}

package cn.jc258.android.entity;

import java.io.Serializable;

/**
 * What a share carries: title, text, link and image.
 */
public class ShareEntity implements Serializable {
	/**
	 * All four fields stay null until set; none has a default text.
	 */
	public String title = null;
	public String content = null;
	public String url = null;
	public String img = null;
}

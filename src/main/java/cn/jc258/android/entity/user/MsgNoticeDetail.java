package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A message or notice in full; content is HTML.
 */
public class MsgNoticeDetail implements Serializable {
	public String title = null;
	/**
	 * Render content as HTML, not plain text. published_at stays text as sent.
	 */
	public String content = null;
	public String published_at = null;
}

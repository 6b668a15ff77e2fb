package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A notice of the account's notice list.
 */
public class Notice implements Serializable {
	/**
	 * This is null when the notice has no content object in the reply.
	 */
	public NoticeContent content = null;
}

package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * An entry of the inbox list.
 */
public class Message implements Serializable {
	/**
	 * This is null when the entry has no inbox object in the reply.
	 */
	public InboxMsg inbox = null;
}

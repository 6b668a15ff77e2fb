package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * The head of an inbox message; its id fetches the whole message.
 */
public class InboxMsg implements Serializable {
	/**
	 * id stays 0 when the reply carries no id.
	 */
	public long id = 0;
	public String title = null;
	public boolean has_read = false;
}

/*
 * Holds one page of the user's inbox and the total page count.
 */
package cn.jc258.android.entity.user;

import com.fenrovik.lib.util.Json2JavaTool;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's inbox.
 */
public class MessageData implements Serializable {
	public int total_pages = 0;
	/**
	 * Each element wraps one InboxMsg head.
	 */
	public @Json2JavaTool.FromJsonArray(clazz = Message.class) List<Message> msgs = null;
}

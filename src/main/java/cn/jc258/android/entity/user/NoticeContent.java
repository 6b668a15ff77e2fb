package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * The head of a notice; its id fetches the whole notice.
 */
public class NoticeContent implements Serializable {
	/**
	 * id stays 0 when the reply leaves it out.
	 */
	public long id = 0;
	public String title = null;
}

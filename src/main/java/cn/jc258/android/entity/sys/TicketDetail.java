package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * A ticket of an order ("ticket").
 */
public class TicketDetail implements Serializable {
	public String bet_rule = null;
	/**
	 * ticket_mul is this ticket's own multiple, apart from the order's.
	 */
	public int ticket_mul = 0;
	public String ticket_content = null;
}

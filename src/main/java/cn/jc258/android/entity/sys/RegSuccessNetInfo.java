package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * An offer of the register-success and member pages ("menu", "ads").
 */
public class RegSuccessNetInfo implements Serializable {
	public String title = null;
	// 0 an operation in the app (app_operate), 1 a link (url)
	public int operate_status = 0;
	// charge, init_profile or bet
	public String app_operate = null;
	/**
	 * url is read only when operate_status is 1; app_operate is read when it is 0.
	 */
	public String url = null;
}

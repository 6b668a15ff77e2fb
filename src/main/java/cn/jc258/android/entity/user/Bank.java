package cn.jc258.android.entity.user;

import java.io.Serializable;

/**
 * A bank one can withdraw to: its code and name.
 */
public class Bank implements Serializable {
	/**
	 * bid is the value BankInfoEntity.bank_code refers to; bname is what the list shows.
	 */
	public String bid = null;
	public String bname = null;
}

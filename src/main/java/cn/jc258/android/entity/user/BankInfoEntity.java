package cn.jc258.android.entity.user;

import java.io.Serializable;
import java.util.List;

/**
 * The user's withdrawal bank card, and the banks to choose from.
 */
public class BankInfoEntity implements Serializable {
	public String user_name = null;
	public String real_name = null;
	public String province = null;
	public String city = null;
	public String bank_no = null;
	// Bank.bid of the card's bank
	public String bank_code = null;
	// 开户行
	public String bank_details = null;
	// 0 no profile yet, 1 no bank card yet, 2 complete
	public int is_complete = 0;
	// sent with a change of the card
	public String protected_password = null;
	/**
	 * These are the choices; the card's own bank is the one whose bid equals bank_code.
	 */
	public List<Bank> banks = null;
}

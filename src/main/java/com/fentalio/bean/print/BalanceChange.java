/*
 * Holds one balance-change line for printing; extending BaseBean makes it Serializable, so it can
 * be deep-copied and carries a clicked flag.
 */
package com.fentalio.bean.print;

import com.fentalio.bean.BaseBean;

/**
 * 实体卡的余额变化
 */
public class BalanceChange extends BaseBean {

	private String print_name;
	/**
	 * Both balances are kept as text exactly as set; nothing here parses or compares them
	 * numerically.
	 */
	private String previous_balance;  //余额
	private String latest_balance;
	private String ct_code;


	public String getPrint_name() {
		return print_name;
	}

	public void setPrint_name(String print_name) {
		this.print_name = print_name;
	}

	public String getPrevious_balance() {
		return previous_balance;
	}

	public void setPrevious_balance(String previous_balance) {
		this.previous_balance = previous_balance;
	}

	public String getLatest_balance() {
		return latest_balance;
	}

	public void setLatest_balance(String latest_balance) {
		this.latest_balance = latest_balance;
	}

	public String getCt_code() {
		return ct_code;
	}

	public void setCt_code(String ct_code) {
		this.ct_code = ct_code;
	}
}

package com.fentalio.bean.print;

/**
 * 购卡小票的一种实际支付方式
 */
public class PayType {

	private String p_name;      //支付方式名称
	/**
	 * Amount as text; the printers format it with two decimals.
	 */
	private String paid_money;

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getPaid_money() {
		return paid_money;
	}

	public void setPaid_money(String paid_money) {
		this.paid_money = paid_money;
	}
}

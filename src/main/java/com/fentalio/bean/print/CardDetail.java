/*
 * One detail row of a card sale, held in the detail list of BillDataCardSell; every field is text
 * kept as set, with plain accessors.
 */
package com.fentalio.bean.print;

/**
 * 包卡打印数据
 */
public class CardDetail {

	/**
	 * The four amounts final_price, selling_price, stored_money and paid_amount are independent
	 * strings, none computed from another; comparing them needs parsing first, since text order
	 * differs from number order, as "9" sorts after "10".
	 */
	private String final_price;
	private String free;
	private String cm_code;
	private String selling_price;
	private String sd_code;
	private String cd_name;
	private String stored_money;
	private String paid_amount;
	private String cd_code;
	/**
	 * Also named in BalanceChange; the code does not link the two.
	 */
	private String ct_code;
	/**
	 * status and free are text, and their allowed values are not defined in this code.
	 */
	private String status;

	public String getFinal_price() {
		return final_price;
	}

	public void setFinal_price(String final_price) {
		this.final_price = final_price;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getCm_code() {
		return cm_code;
	}

	public void setCm_code(String cm_code) {
		this.cm_code = cm_code;
	}

	public String getSelling_price() {
		return selling_price;
	}

	public void setSelling_price(String selling_price) {
		this.selling_price = selling_price;
	}

	public String getSd_code() {
		return sd_code;
	}

	public void setSd_code(String sd_code) {
		this.sd_code = sd_code;
	}

	public String getCd_name() {
		return cd_name;
	}

	public void setCd_name(String cd_name) {
		this.cd_name = cd_name;
	}

	public String getStored_money() {
		return stored_money;
	}

	public void setStored_money(String stored_money) {
		this.stored_money = stored_money;
	}

	public String getPaid_amount() {
		return paid_amount;
	}

	public void setPaid_amount(String paid_amount) {
		this.paid_amount = paid_amount;
	}

	public String getCd_code() {
		return cd_code;
	}

	public void setCd_code(String cd_code) {
		this.cd_code = cd_code;
	}

	public String getCt_code() {
		return ct_code;
	}

	public void setCt_code(String ct_code) {
		this.ct_code = ct_code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

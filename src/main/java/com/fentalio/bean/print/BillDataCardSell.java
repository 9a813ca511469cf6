/*
 * Plain holder for the data printed for a card sale: shop and member details, stored, total and
 * remaining amounts as both money and count, creation and paid times, and three lists for balance
 * changes, payment types and card detail rows. Field names keep their snake_case form apart from
 * paidDate and shopMobile, and each accessor is named after its field with the first letter
 * raised. Every value is text or a list reference stored as given, with no checks or copying.
 */
package com.fentalio.bean.print;

import java.util.List;

/**
 * Not a BaseBean, so it is not Serializable and has no clicked flag; BillPrintCardSell wraps it.
 */
public class BillDataCardSell {

	private String address;
	private String e_code;
	private String total_count;
	/**
	 * Each amount is set on its own and none is derived from another, so callers must fill
	 * remain_money and remain_count themselves.
	 */
	private String stored_money;
	private String cs_code;
	/**
	 * cre_time and cre_time_text are separate fields; setting one leaves the other unchanged.
	 */
	private String cre_time;
	private String total_paid;
	private String name;
	private String stored_count;
	private String total_money;
	private String s_name;
	private String s_code;
	private String v_no;
	private String v_name;
	private String remain_money;
	private String remain_count;
	private String cre_time_text;
	private String paidDate;
	private String shopMobile;
	/**
	 * The three lists stay null until set, so readers should check for null before iterating.
	 */
	private List<BalanceChange> balance_change;
	private List<PayType> pay_type;
	/**
	 * Rows of CardDetail, each with its own prices and codes.
	 */
	private List<CardDetail> detail;


	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getE_code() {
		return e_code;
	}

	public void setE_code(String e_code) {
		this.e_code = e_code;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getStored_money() {
		return stored_money;
	}

	public void setStored_money(String stored_money) {
		this.stored_money = stored_money;
	}

	public String getCs_code() {
		return cs_code;
	}

	public void setCs_code(String cs_code) {
		this.cs_code = cs_code;
	}

	public String getCre_time() {
		return cre_time;
	}

	public void setCre_time(String cre_time) {
		this.cre_time = cre_time;
	}

	public String getTotal_paid() {
		return total_paid;
	}

	public void setTotal_paid(String total_paid) {
		this.total_paid = total_paid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStored_count() {
		return stored_count;
	}

	public void setStored_count(String stored_count) {
		this.stored_count = stored_count;
	}

	/**
	 * Accessors are not in field order; those for pay_type and detail sit among the string fields.
	 */
	public List<PayType> getPay_type() {
		return pay_type;
	}

	public void setPay_type(List<PayType> pay_type) {
		this.pay_type = pay_type;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}

	public List<CardDetail> getDetail() {
		return detail;
	}

	public void setDetail(List<CardDetail> detail) {
		this.detail = detail;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public String getV_no() {
		return v_no;
	}

	public void setV_no(String v_no) {
		this.v_no = v_no;
	}

	public String getV_name() {
		return v_name;
	}

	public void setV_name(String v_name) {
		this.v_name = v_name;
	}

	public String getS_code() {
		return s_code;
	}

	public void setS_code(String s_code) {
		this.s_code = s_code;
	}

	public String getRemain_money() {
		return remain_money;
	}

	public void setRemain_money(String remain_money) {
		this.remain_money = remain_money;
	}

	public String getRemain_count() {
		return remain_count;
	}

	public void setRemain_count(String remain_count) {
		this.remain_count = remain_count;
	}

	public String getCre_time_text() {
		return cre_time_text;
	}

	public void setCre_time_text(String cre_time_text) {
		this.cre_time_text = cre_time_text;
	}

	public String getPaidDate() {
		return paidDate;
	}

	public void setPaidDate(String paidDate) {
		this.paidDate = paidDate;
	}

	public String getShopMobile() {
		return shopMobile;
	}

	public void setShopMobile(String shopMobile) {
		this.shopMobile = shopMobile;
	}

	public List<BalanceChange> getBalance_change() {
		return balance_change;
	}

	public void setBalance_change(List<BalanceChange> balance_change) {
		this.balance_change = balance_change;
	}
}

/*
 * Plain holder for the data printed on a cash bill: shop details, cashier, totals, member details,
 * count and money balances before and after, the payment rows and the balance changes. Every field
 * is set and read through its accessor, except balanceChange, which is also public. Setters keep
 * the given reference and getters return it, so a list a caller changes also changes here. Unlike
 * BalanceChange, it is not Serializable.
 */
package com.fentalio.bean.print;

import java.util.List;

/**
 * 打印 bill 数据
 */
public class BillData {

	private String address;
	/**
	 * One BillProPay per payment line; null until set.
	 */
	private List<BillProPay> billPayTypes;
	private String cashier;  //收银员
	private String paidDate;
	private String realBillId;
	private String shopCode;
	private String shopMobile;
	private String shopName;
	/**
	 * Amounts and dates are text, so formatting and any arithmetic stay with the caller.
	 */
	private String totalPrice;
	/**
	 * Count and money balances come in last and latest pairs, each set on its own; nothing here
	 * checks that they agree with balanceChange.
	 */
	private String lastCountBalance;
	private String lastMoneyBalance;
	private String latestCountBalance;
	private String latestMoneyBalance;
	private String vipName; //vip 名字
	private String vipNo;  //vip 号
	/**
	 * Public unlike the other fields, so code may assign it without going through
	 * setBalanceChange.
	 */
	public List<BalanceChange> balanceChange;  //余额变化

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<BillProPay> getBillPayTypes() {
		return billPayTypes;
	}

	public void setBillPayTypes(List<BillProPay> billPayTypes) {
		this.billPayTypes = billPayTypes;
	}

	public String getCashier() {
		return cashier;
	}

	public void setCashier(String cashier) {
		this.cashier = cashier;
	}

	public String getPaidDate() {
		return paidDate;
	}

	public void setPaidDate(String paidDate) {
		this.paidDate = paidDate;
	}

	public String getRealBillId() {
		return realBillId;
	}

	public void setRealBillId(String realBillId) {
		this.realBillId = realBillId;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getShopMobile() {
		return shopMobile;
	}

	public void setShopMobile(String shopMobile) {
		this.shopMobile = shopMobile;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getLastCountBalance() {
		return lastCountBalance;
	}

	public void setLastCountBalance(String lastCountBalance) {
		this.lastCountBalance = lastCountBalance;
	}

	public String getLastMoneyBalance() {
		return lastMoneyBalance;
	}

	public void setLastMoneyBalance(String lastMoneyBalance) {
		this.lastMoneyBalance = lastMoneyBalance;
	}

	public String getLatestCountBalance() {
		return latestCountBalance;
	}

	public void setLatestCountBalance(String latestCountBalance) {
		this.latestCountBalance = latestCountBalance;
	}

	public String getLatestMoneyBalance() {
		return latestMoneyBalance;
	}

	public void setLatestMoneyBalance(String latestMoneyBalance) {
		this.latestMoneyBalance = latestMoneyBalance;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	public String getVipNo() {
		return vipNo;
	}

	public void setVipNo(String vipNo) {
		this.vipNo = vipNo;
	}

	/**
	 * Returns the stored list itself, or null when none was set.
	 */
	public List<BalanceChange> getBalanceChange() {
		return balanceChange;
	}

	public void setBalanceChange(List<BalanceChange> balanceChange) {
		this.balanceChange = balanceChange;
	}
}

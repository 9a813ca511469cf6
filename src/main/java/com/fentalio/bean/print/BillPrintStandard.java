package com.fentalio.bean.print;

import java.util.List;

/**
 * 通用小票打印数据：标题、门店名和分段的明细
 */
public class BillPrintStandard {

	private String title;
	private String shopName;
	/**
	 * Sections printed in order; a section with a title gets a divider line before it.
	 */
	private List<StandardPrintType> billData;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public List<StandardPrintType> getBillData() {
		return billData;
	}

	public void setBillData(List<StandardPrintType> billData) {
		this.billData = billData;
	}
}

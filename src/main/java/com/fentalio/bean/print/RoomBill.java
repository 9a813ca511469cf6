/*
 * Pairs a code with one RoomBillDetail; BillPrintCash keeps a list of these as roomBills.
 */
package com.fentalio.bean.print;

/**
 * 打印数据的第二层
 */
public class RoomBill {

	private String code;
	private RoomBillDetail val;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public RoomBillDetail getVal() {
		return val;
	}

	public void setVal(RoomBillDetail val) {
		this.val = val;
	}
}

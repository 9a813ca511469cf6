/*
 * Cash-bill print payload pairing a print type with the bill data, the hand orders with their
 * guest bills, and the room bills. It declares its own printType instead of extending
 * BillPrintBase, so it is not a BillPrintBase.
 */
package com.fentalio.bean.print;

import java.util.List;

/**
 *     will print data
 */
public class BillPrintCash {


	/**
	 * 打印数据的类型
	 */
	private String printType;
	private BillData billData;
	private List<HandOrder> guestBills;
	private List<RoomBill> roomBills;

	public String getPrintType() {
		return printType;
	}

	public void setPrintType(String printType) {
		this.printType = printType;
	}

	public BillData getBillData() {
		return billData;
	}

	public void setBillData(BillData billData) {
		this.billData = billData;
	}

	public List<HandOrder> getGuestBills() {
		return guestBills;
	}

	public void setGuestBills(List<HandOrder> guestBills) {
		this.guestBills = guestBills;
	}

	public List<RoomBill> getRoomBills() {
		return roomBills;
	}

	public void setRoomBills(List<RoomBill> roomBills) {
		this.roomBills = roomBills;
	}
}

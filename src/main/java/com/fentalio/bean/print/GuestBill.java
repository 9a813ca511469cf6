/*
 * Second level of the cash print data, one per entry in HandOrder.children: it groups a guest's
 * item rows in three ManagerDetail lists and one RoomOrder list, along with room and hand codes
 * and an integer subtotal.
 */
package com.fentalio.bean.print;

import java.util.List;

/**
 * 打印数据的第二层
 */
public class GuestBill {


	private String guestId;
	/**
	 * Repeats the parent HandOrder's handCode field; nothing here keeps the two equal.
	 */
	private String handCode;
	private List<ManagerDetail> productList;
	private List<ManagerDetail> proList;
	/**
	 * Element type differs from the other three lists; null until set.
	 */
	private List<RoomOrder> proListAndroid;
	private List<ManagerDetail> projectList;
	private String roomCode;  //房间的编号
	private String roomName;
	/**
	 * The only whole-number field among the amounts; it defaults to 0 when never set, so a missing
	 * subtotal reads as zero rather than null.
	 */
	private int subTotal;

	public String getGuestId() {
		return guestId;
	}

	public void setGuestId(String guestId) {
		this.guestId = guestId;
	}

	public String getHandCode() {
		return handCode;
	}

	public void setHandCode(String handCode) {
		this.handCode = handCode;
	}

	public List<ManagerDetail> getProductList() {
		return productList;
	}

	public void setProductList(List<ManagerDetail> productList) {
		this.productList = productList;
	}

	public List<ManagerDetail> getProjectList() {
		return projectList;
	}

	public void setProjectList(List<ManagerDetail> projectList) {
		this.projectList = projectList;
	}

	public String getRoomCode() {
		return roomCode;
	}

	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(int subTotal) {
		this.subTotal = subTotal;
	}

	public List<ManagerDetail> getProList() {
		return proList;
	}

	public void setProList(List<ManagerDetail> proList) {
		this.proList = proList;
	}

	public List<RoomOrder> getProListAndroid() {
		return proListAndroid;
	}

	public void setProListAndroid(List<RoomOrder> proListAndroid) {
		this.proListAndroid = proListAndroid;
	}
}

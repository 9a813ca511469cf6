package com.fentalio.bean.print;

import java.util.List;

/**
 * 打印数据的第二层：一个房间和房间里各客人的消费
 */
public class RoomBillDetail {

	private String roomName;
	private List<GuestBill> list;

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public List<GuestBill> getList() {
		return list;
	}

	public void setList(List<GuestBill> list) {
		this.list = list;
	}
}

/*
 * Top level of the cash print data: a hand code and its GuestBill children, with the list stored
 * and returned by reference.
 */
package com.fentalio.bean.print;

import java.util.List;

/**
 * 打印数据的第一层
 */
public class HandOrder {

	private String handCode;
	private List<GuestBill> children;

	public String getHandCode() {
		return handCode;
	}

	public void setHandCode(String handCode) {
		this.handCode = handCode;
	}

	public List<GuestBill> getChildren() {
		return children;
	}

	public void setChildren(List<GuestBill> children) {
		this.children = children;
	}
}

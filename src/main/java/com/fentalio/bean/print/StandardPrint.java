package com.fentalio.bean.print;

/**
 * 通用小票的一行：左边名称，右边数值
 */
public class StandardPrint {

	private String name;
	/**
	 * Printed as a money amount unless unUnit is set; kept as the text received.
	 */
	private String val;
	/**
	 * "subTitle" rows after the first get a blank line before them; other values print plainly.
	 */
	private String type;
	private boolean bold;   //加粗
	private boolean unUnit; //不加金额单位

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isUnUnit() {
		return unUnit;
	}

	public void setUnUnit(boolean unUnit) {
		this.unUnit = unUnit;
	}
}

package com.fentalio.bean;

import java.util.Date;

/**
 * 推送消息的附加数据，例如 {'appName':'foot','r_code':'1123','date':...}
 */
public class FootPushMessage {

	private String r_code;  //房间编号
	/**
	 * When the message was sent; handleMsg drops messages older than 10 minutes or without a date.
	 */
	private Date date;

	public String getR_code() {
		return r_code;
	}

	public void setR_code(String r_code) {
		this.r_code = r_code;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}

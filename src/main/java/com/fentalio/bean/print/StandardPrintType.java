package com.fentalio.bean.print;

import java.util.List;

/**
 * 通用小票的一段：可选的段标题和若干行
 */
public class StandardPrintType {

	private String title;
	private List<StandardPrint> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<StandardPrint> getList() {
		return list;
	}

	public void setList(List<StandardPrint> list) {
		this.list = list;
	}
}

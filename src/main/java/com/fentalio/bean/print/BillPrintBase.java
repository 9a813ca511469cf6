/*
 * Base print payload holding only the text that names the type of data being printed.
 */
package com.fentalio.bean.print;

/**
 *     will print data
 */
public class BillPrintBase {


	/**
	 * 打印数据的类型
	 */
	private String printType;


	public String getPrintType() {
		return printType;
	}

	public void setPrintType(String printType) {
		this.printType = printType;
	}

}

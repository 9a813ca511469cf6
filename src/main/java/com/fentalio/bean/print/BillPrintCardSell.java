/*
 * Card-sale print payload: the inherited print type plus one BillDataCardSell, stored by
 * reference.
 */
package com.fentalio.bean.print;

/**
 *     will print data
 */
public class BillPrintCardSell extends BillPrintBase {

	private BillDataCardSell billData;

	public BillDataCardSell getBillData() {
		return billData;
	}

	public void setBillData(BillDataCardSell billData) {
		this.billData = billData;
	}
}

/*
 * One payment line: ids, classification, code, name and price, all text. BillData lists these as
 * billPayTypes and ManagerDetail as billProPays.
 */
package com.fentalio.bean.print;

public class BillProPay  {


  private String billPayId;
  /**
   * Same name as ManagerDetail.billProId; nothing here enforces that the values match.
   */
  private String billProId;
  private String payClassify;
  private String payCode;
  private String payName;
  /**
   * Price is text as set; parse it before any arithmetic.
   */
  private String price;

  public String getBillPayId() {
		return billPayId;
	}

  public void setBillPayId(String billPayId) {
		this.billPayId = billPayId;
	}

  public String getBillProId() {
		return billProId;
	}

  public void setBillProId(String billProId) {
		this.billProId = billProId;
	}

  public String getPayClassify() {
		return payClassify;
	}

  public void setPayClassify(String payClassify) {
		this.payClassify = payClassify;
	}

  public String getPayCode() {
		return payCode;
	}

  public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

  public String getPayName() {
		return payName;
	}

  public void setPayName(String payName) {
		this.payName = payName;
	}

  public String getPrice() {
		return price;
	}

  public void setPrice(String price) {
		this.price = price;
	}
}

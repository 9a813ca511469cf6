/*
 * One item row on a bill, held in the product, project and pro lists of GuestBill. It carries
 * price texts, bill, guest, room, shop and shift codes, technician fields, chime details and the
 * payment lines paid against it. All fields but chimeNum are text kept exactly as set; accessors
 * only store and return, and their order does not follow the field order.
 */
package com.fentalio.bean.print;

import java.util.List;

/**
 * Not a BaseBean, so it is not Serializable and has no clicked flag.
 */
public class ManagerDetail {


  /**
   * afterPrice, amount, finalPrice, managerDetailPrice and paidPrice are set one by one and none
   * is worked out from another, so a caller changing a price must update the related ones.
   */
  private String afterPrice;
  private String amount;
  /**
   * billId and billProId link this row to its bill and to BillProPay rows with the same billProId;
   * matching is left to callers.
   */
  private String billId;
  private String billProId;
  /**
   * Payment lines for this item; null until set, and the stored list is shared with the caller.
   */
  private List<BillProPay> billProPays;

  /**
   * chainCode, shopId, shiftCode and systemCode are codes kept as text, with no format checks.
   */
  private String chainCode;
  /**
   * defaultItem, freeStatus, hide and overtimeStatus are text flags whose allowed values are not
   * defined here, so compare them as strings.
   */
  private String defaultItem;
  private String deckCode;
  private String finalChimeType;
  private String finalPrice;
  private String freeStatus;
  /**
   * guestId, handCode, roomCode and roomName repeat fields of GuestBill; nothing keeps them equal.
   */
  private String guestId;
  private String handCode;
  private String hide;
  /**
   * managerDetailName and managerDetailNameNew are separate; setting one does not change the
   * other.
   */
  private String managerDetailName;
  private String managerDetailNameNew;
  private String managerDetailCategoryCode;
  private String managerDetailCode;
  private String managerDetailPrice;
  /**
   * The type is held three ways, as managerType, its code and its name, each set on its own.
   */
  private String managerType;
  private String managerTypeCode;
  private String managerTypeName;
  private String overtimeStatus;
  private String paidPrice;
  private String roomCode;
  private String roomName;
  private String shiftCode;
  private String shopId;
  private String systemCode;
  /**
   * technician, technicianCode, technicianName and chooseTechnician are independent strings;
   * nothing here fills one from another.
   */
  private String technician;
  private String technicianCode;
  private String technicianName;
  private String chooseTechnician;
  /**
   * extraChime is text while chimeNum is numeric, so they are read and formatted differently.
   */
  private String extraChime;
  /**
   * The only double; it defaults to 0.0 when never set and prints as "0.0" through String.valueOf,
   * unlike the text fields, which stay null.
   */
  private double chimeNum;

  public String getAfterPrice() {
		return afterPrice;
	}

  public void setAfterPrice(String afterPrice) {
		this.afterPrice = afterPrice;
	}

  public String getAmount() {
		return amount;
	}

  public void setAmount(String amount) {
		this.amount = amount;
	}

  public String getBillId() {
		return billId;
	}

  public void setBillId(String billId) {
		this.billId = billId;
	}

  public String getBillProId() {
		return billProId;
	}

  public void setBillProId(String billProId) {
		this.billProId = billProId;
	}

  /**
   * Returns the stored list itself, not a copy.
   */
  public List<BillProPay> getBillProPays() {
		return billProPays;
	}

  public void setBillProPays(List<BillProPay> billProPays) {
		this.billProPays = billProPays;
	}

  public String getChainCode() {
		return chainCode;
	}

  public void setChainCode(String chainCode) {
		this.chainCode = chainCode;
	}

  public String getDefaultItem() {
		return defaultItem;
	}

  public void setDefaultItem(String defaultItem) {
		this.defaultItem = defaultItem;
	}

  public double getChimeNum() {
		return chimeNum;
	}

  public void setChimeNum(double chimeNum) {
		this.chimeNum = chimeNum;
	}

  public String getChooseTechnician() {
		return chooseTechnician;
	}

  public void setChooseTechnician(String chooseTechnician) {
		this.chooseTechnician = chooseTechnician;
	}

  public String getDeckCode() {
		return deckCode;
	}

  public void setDeckCode(String deckCode) {
		this.deckCode = deckCode;
	}

  public String getExtraChime() {
		return extraChime;
	}

  public void setExtraChime(String extraChime) {
		this.extraChime = extraChime;
	}

  public String getFinalChimeType() {
		return finalChimeType;
	}

  public void setFinalChimeType(String finalChimeType) {
		this.finalChimeType = finalChimeType;
	}

  public String getFinalPrice() {
		return finalPrice;
	}

  public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

  public String getFreeStatus() {
		return freeStatus;
	}

  public void setFreeStatus(String freeStatus) {
		this.freeStatus = freeStatus;
	}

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

  public String getHide() {
		return hide;
	}

  public void setHide(String hide) {
		this.hide = hide;
	}

  public String getManagerDetailCategoryCode() {
		return managerDetailCategoryCode;
	}

  public void setManagerDetailCategoryCode(String managerDetailCategoryCode) {
		this.managerDetailCategoryCode = managerDetailCategoryCode;
	}

  public String getManagerDetailCode() {
		return managerDetailCode;
	}

  public void setManagerDetailCode(String managerDetailCode) {
		this.managerDetailCode = managerDetailCode;
	}

  public String getManagerDetailName() {
		return managerDetailName;
	}

  public void setManagerDetailName(String managerDetailName) {
		this.managerDetailName = managerDetailName;
	}

  public String getManagerDetailPrice() {
		return managerDetailPrice;
	}

  public void setManagerDetailPrice(String managerDetailPrice) {
		this.managerDetailPrice = managerDetailPrice;
	}

  public String getManagerType() {
		return managerType;
	}

  public void setManagerType(String managerType) {
		this.managerType = managerType;
	}

  public String getManagerTypeCode() {
		return managerTypeCode;
	}

  public void setManagerTypeCode(String managerTypeCode) {
		this.managerTypeCode = managerTypeCode;
	}

  public String getManagerTypeName() {
		return managerTypeName;
	}

  public void setManagerTypeName(String managerTypeName) {
		this.managerTypeName = managerTypeName;
	}

  public String getOvertimeStatus() {
		return overtimeStatus;
	}

  public void setOvertimeStatus(String overtimeStatus) {
		this.overtimeStatus = overtimeStatus;
	}

  public String getPaidPrice() {
		return paidPrice;
	}

  public void setPaidPrice(String paidPrice) {
		this.paidPrice = paidPrice;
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

  public String getShiftCode() {
		return shiftCode;
	}

  public void setShiftCode(String shiftCode) {
		this.shiftCode = shiftCode;
	}

  public String getShopId() {
		return shopId;
	}

  public void setShopId(String shopId) {
		this.shopId = shopId;
	}

  public String getSystemCode() {
		return systemCode;
	}

  public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

  public String getTechnician() {
		return technician;
	}

  public void setTechnician(String technician) {
		this.technician = technician;
	}

  public String getTechnicianCode() {
		return technicianCode;
	}

  public void setTechnicianCode(String technicianCode) {
		this.technicianCode = technicianCode;
	}

  public String getTechnicianName() {
		return technicianName;
	}

  public void setTechnicianName(String technicianName) {
		this.technicianName = technicianName;
	}

  /**
   * Placed last although its field follows managerDetailName.
   */
  public String getManagerDetailNameNew() {
		return managerDetailNameNew;
	}

  public void setManagerDetailNameNew(String managerDetailNameNew) {
		this.managerDetailNameNew = managerDetailNameNew;
	}
}

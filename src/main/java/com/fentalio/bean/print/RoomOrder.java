package com.fentalio.bean.print;

/**
 * 开房客人的消费项 (GuestBill.proListAndroid 的元素)
 * <p>
 * Nothing reads its members yet, so it holds none; fastjson skips the keys it receives.
 */
public class RoomOrder {

}

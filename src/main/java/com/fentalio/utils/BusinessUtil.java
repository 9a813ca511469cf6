package com.fentalio.utils;

public class BusinessUtil {

    /**
     * 是否储值卡
     * @param subCardTypeId 子卡项id
     * @return boolean
     */
    public static boolean isStoreCard(String subCardTypeId){
        // The constant is the receiver, so a null id returns false instead of throwing. The match
        // is exact and case-sensitive.
        return Constant.STORED_CARD.equals(subCardTypeId);
    }

    /**
     * 是否计次卡
     * @param subCardTypeId 子卡项id
     * @return boolean
     */
    public static boolean isTimingCard(String subCardTypeId){
        return Constant.TIMING_CARD.equals(subCardTypeId);
    }

    /**
     * 是否为赠送类型卡项
     * @param isFree 是否赠送
     * @return boolean
     */
    public static boolean isFree(String isFree){
        // Only "Y" counts as free. "N", null and any other value return false.
        return Constant.STATUS_YES.equals(isFree);
    }
}

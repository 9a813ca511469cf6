/*
 * Renders bill data as receipts on a printer reached through the IWoyouService interface, with one
 * static method per receipt kind: cash bills, card sales, member balance changes and generic
 * standard bills. Each method pushes an ordered stream of font-size, line-height, alignment and
 * bold settings mixed with text. Settings stay in force on the service until changed, so the order
 * of calls matters. Rows are assembled with helpers inherited from PrintUtil and written through
 * the printText family here. printCash, printCardSell and printStandard each finish with
 * startPrint, and any RemoteException from the service propagates to the caller.
 */
package com.fentalio.sunmi;

import android.os.RemoteException;

import com.fentalio.bean.print.BalanceChange;
import com.fentalio.bean.print.BillData;
import com.fentalio.bean.print.BillDataCardSell;
import com.fentalio.bean.print.BillPrintCardSell;
import com.fentalio.bean.print.BillPrintCash;
import com.fentalio.bean.print.BillPrintStandard;
import com.fentalio.bean.print.BillProPay;
import com.fentalio.bean.print.CardDetail;
import com.fentalio.bean.print.GuestBill;
import com.fentalio.bean.print.HandOrder;
import com.fentalio.bean.print.ManagerDetail;
import com.fentalio.bean.print.PayType;
import com.fentalio.bean.print.RoomBill;
import com.fentalio.bean.print.RoomBillDetail;
import com.fentalio.bean.print.StandardPrint;
import com.fentalio.bean.print.StandardPrintType;
import com.fentalio.utils.BusinessUtil;
import com.fentalio.utils.CommonUtil;
import com.fentalio.utils.LogUtil;
import com.fentalio.utils.PrintUtil;

import java.util.List;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class T2PrinterUtil extends PrintUtil {

    /**
     * These are font sizes for setFontSize; the title block also uses FONT_SIZE_TITLE+4, which is
     * 34, as its line height.
     */
    public static final int FONT_SIZE_NORMAL = 26;
    public static final int FONT_SIZE_TITLE = 30;
    /**
     * These are alignment codes passed to setAlignment: 0 is left, 1 is center, 2 is right.
     */
    public static final int ALIGNMENT_LEFT = 0;
    public static final int ALIGNMENT_CENTER = 1;
    public static final int ALIGNMENT_RIGHT = 2;
    public static final int ERROR_LEVEL = 3;

    /**
     * Prints a cash bill in this order: header, bill info rows, items grouped per room or per hand
     * tag, total, payment rows, optional member balance changes, then the footer with address and
     * phone. Room bills take precedence, so guest bills print only when the room list is empty;
     * when both are empty the item area stays blank between its two splits.
     */
    public static void printCash(BillPrintCash billPrintCash, IWoyouService sunmiPrintService) throws Exception {
        // The title and shop name use line height 34 and the title font. Both are reset right
        // after, so later rows use the normal size and the default line-height branch.
        setLineHeight(FONT_SIZE_TITLE+4,sunmiPrintService);
        sunmiPrintService.setFontSize(FONT_SIZE_TITLE,null);
        buildTitle("",sunmiPrintService);

        BillData billData = billPrintCash.getBillData();
        buildSubTitle(billData.getShopName(),sunmiPrintService);

        sunmiPrintService.setFontSize(FONT_SIZE_NORMAL,null);
        setLineHeight(0,sunmiPrintService);

        sunmiPrintService.setAlignment(ALIGNMENT_LEFT, null);

        printText(buildRowTextForTowSunmi("",billData.getRealBillId()),sunmiPrintService);
        printText(buildRowTextForTowSunmi("",billData.getPaidDate()),sunmiPrintService);
        // customer stays empty unless a member number is present; then it is the name, a space,
        // and the number.
        String customer = "";
        if (CommonUtil.isNotNull(billData.getVipNo())) {
            customer = billData.getVipName() + " " + billData.getVipNo();
        }
        printText(buildRowTextForTowSunmi("",customer),sunmiPrintService);
        printText(buildRowTextForTowSunmi("",billData.getCashier()),sunmiPrintService);

        // Each section heading is a split followed by a centered bold line.
        printSplit(sunmiPrintService);
        sunmiPrintService.setAlignment(ALIGNMENT_CENTER, null);
        buildTitleBase("",sunmiPrintService);

        // Example: two rooms with three and two guests print room one with items 1 to 3, a split,
        // then room two with items 1 and 2. Splits fall only between rooms, and item numbering
        // restarts in each room.
        if (!CommonUtil.isEmpty(billPrintCash.getRoomBills())) { //开房
            int rIndex = 1;
            for (RoomBill rb : billPrintCash.getRoomBills()) {
                if (rIndex > 1) {
                    printSplit(sunmiPrintService);
                }
                RoomBillDetail rbd = rb.getVal();
                // Alignment is set to right for every room because printCashDetail leaves it at
                // left after the previous room's rows.
                sunmiPrintService.setAlignment(ALIGNMENT_RIGHT, null);
                if (CommonUtil.isNotNull(rbd.getRoomName())) {
                    printText(rbd.getRoomName(),sunmiPrintService);
                }
                int detailIndex = 1;
                for (GuestBill guestBill : rbd.getList()) {
                    printCashDetail(detailIndex, guestBill, sunmiPrintService);
                    detailIndex++;
                }
                rIndex++;
            }
        } else if (!CommonUtil.isEmpty(billPrintCash.getGuestBills())) { //手牌 非开房
            int handIndex = 1;
            for (HandOrder handOrder : billPrintCash.getGuestBills()) {
                if (handIndex > 1) {
                    printSplit(sunmiPrintService);
                }
                sunmiPrintService.setAlignment(ALIGNMENT_RIGHT, null);
                // A hand code gets a closing bracket appended. Without a code, printText still
                // emits a bare newline.
                String handCode = "";
                if (CommonUtil.isNotNull(handOrder.getHandCode())) {
                    handCode += handOrder.getHandCode() + "]";
                }
                printText(handCode,sunmiPrintService);
                int detailIndex = 1;
                for (GuestBill guestBill : handOrder.getChildren()) {
                    printCashDetail(detailIndex, guestBill, sunmiPrintService);
                    detailIndex++;
                }
                handIndex++;
            }
        }

        printSplit(sunmiPrintService);
        sunmiPrintService.setAlignment(ALIGNMENT_CENTER, null);
        buildTitleBase("",sunmiPrintService);

        sunmiPrintService.setAlignment(ALIGNMENT_RIGHT, null);
        // The total is built as one row: the no-line-feed call opens the line and printTextBold
        // closes it with its newline.
        printTextNoLineFeed("",sunmiPrintService);
        String totalPriceStr = formatNumber(billData.getTotalPrice());
        String leftTotal = "";
        String text = leftTotal + totalPriceStr;
        printTextBold(getLeftSpaceStrSunmi("",text),sunmiPrintService);

        if (!CommonUtil.isEmpty(billData.getBillPayTypes())) {
            int index = 0;
            // Each payment row is a prefix, then a middle part from getLeftSpaceStrSunmi given the
            // prefix, price and pay name, then the bold price that ends the line. Only the first
            // row takes leftTotal as its prefix.
            for (BillProPay payType : billData.getBillPayTypes()) {
                String left = index == 0 ? leftTotal : "";
                index++;
                String price = "" + formatNumber(payType.getPrice());
                printTextNoLineFeed(left,sunmiPrintService);
                String payName = payType.getPayName();
                printTextNoLineFeed(getLeftSpaceStrSunmi(left, price, payName),sunmiPrintService);
                printTextBold(price,sunmiPrintService);
            }
        }

        // Balance changes print only for a member bill whose change list is non-empty.
        if (CommonUtil.isNotNull(billData.getVipNo())) {
            if (!CommonUtil.isEmpty(billData.getBalanceChange())) {
                printBalanceChange(billData.getBalanceChange(), leftTotal, "",sunmiPrintService);
            }
        }

        printSplit(sunmiPrintService);
        sunmiPrintService.setAlignment(ALIGNMENT_CENTER, null);
        buildSubTitle("",sunmiPrintService);
        printText("\n",sunmiPrintService);
        printSplit(sunmiPrintService);

        // Address and phone pass through formatSunMiPrintString before being placed as row values.
        sunmiPrintService.setAlignment(ALIGNMENT_LEFT, null);
        printText(buildRowTextForTowSunmi("", CommonUtil.formatSunMiPrintString(billData.getAddress())),sunmiPrintService);
        printText(buildRowTextForTowSunmi("", CommonUtil.formatSunMiPrintString(billData.getShopMobile())),sunmiPrintService);

        startPrint(sunmiPrintService);

    }

    /**
     * Prints the running item number on its own line, then the item rows. A guest bill with a hand
     * code prints its project list, then its product list; one without prints only proList.
     * Example: index 2 with a hand code prints "2", then the projects, then the products.
     */
    private static void printCashDetail(int i, GuestBill guestBill,IWoyouService sunmiPrintService) throws Exception {
        sunmiPrintService.setAlignment(ALIGNMENT_LEFT, null);
        boolean isHandelOrder = CommonUtil.isNotNull(guestBill.getHandCode());
        printText(i + "",sunmiPrintService);
        if (isHandelOrder) {
            printMangerDetail(guestBill.getProjectList(),sunmiPrintService);
            printMangerDetail(guestBill.getProductList(),sunmiPrintService);
        } else {
            printMangerDetail(guestBill.getProList(),sunmiPrintService);
        }
    }

    /**
     * Prints each entry as a single name and price row. When the getCharCountByGBKEncoding counts
     * of name and price together exceed SUNMI_MAX_PRINT_SIZE, the name gets its own line and the
     * price follows on the next line through getLeftStr at that width. An empty list prints
     * nothing.
     */
    private static void printMangerDetail(List<ManagerDetail> proList,IWoyouService sunmiPrintService) throws Exception {
        if (!CommonUtil.isEmpty(proList)) {
            sunmiPrintService.setAlignment(ALIGNMENT_LEFT, null);
            for (ManagerDetail detail : proList) {
                String name = CommonUtil.formatString(detail.getManagerDetailNameNew());
                String price = "" + formatNumber(detail.getFinalPrice());
                if (PrintUtil.getCharCountByGBKEncoding(name) + PrintUtil.getCharCountByGBKEncoding(price) > SUNMI_MAX_PRINT_SIZE) {
                    printText(name,sunmiPrintService);
                    printText(getLeftStr(SUNMI_MAX_PRINT_SIZE,price),sunmiPrintService);
                } else {
                    printText(buildRowTextForTowSunmi(name,price),sunmiPrintService);
                }
            }
        }
    }

    /**
     * Feeds one line, then cuts the paper, which closes a full receipt.
     */
    private static void startPrint(IWoyouService sunmiPrintService) throws Exception {
        sunmiPrintService.lineWrap(1, null);
        sunmiPrintService.cutPaper(null);
    }

    /**
     * Prints a card-sale bill with the same layout as printCash: header, sale info, one row per
     * card detail, total, payment rows, optional member balance changes, and footer. Unlike
     * printCash, the customer row is always built from name and number. The shop phone row is
     * skipped when CommonUtil.isNotNull rejects the phone.
     */
    public static void printCardSell(BillPrintCardSell billPrintCardSell,IWoyouService sunmiPrintService) throws Exception {
        setLineHeight(FONT_SIZE_TITLE+4,sunmiPrintService);
        sunmiPrintService.setFontSize(FONT_SIZE_TITLE,null);
        buildTitle("",sunmiPrintService);

        BillDataCardSell billData = billPrintCardSell.getBillData();
        buildSubTitle(billData.getS_name(),sunmiPrintService);

        sunmiPrintService.setFontSize(FONT_SIZE_NORMAL,null);
        setLineHeight(0,sunmiPrintService);

        sunmiPrintService.setAlignment(ALIGNMENT_LEFT, null);

        sunmiPrintService.setAlignment(ALIGNMENT_LEFT, null);
        printText(buildRowTextForTowSunmi("",billData.getCs_code()),sunmiPrintService);
        printText(buildRowTextForTowSunmi("",billData.getPaidDate()),sunmiPrintService);
        String customer = billData.getV_name() + " " + billData.getV_no();
        printText(buildRowTextForTowSunmi("",customer),sunmiPrintService);
        printText(buildRowTextForTowSunmi("",billData.getName()),sunmiPrintService);

        printSplit(sunmiPrintService);
        sunmiPrintService.setAlignment(ALIGNMENT_CENTER, null);
        buildTitleBase("",sunmiPrintService);

        sunmiPrintService.setAlignment(ALIGNMENT_LEFT, null);
        // Card detail rows are always one name and price row, without the width check that
        // printMangerDetail applies.
        if (!CommonUtil.isEmpty(billData.getDetail())) {
            for (CardDetail detail : billData.getDetail()) {
                String name = detail.getCd_name();
                if (BusinessUtil.isFree(detail.getFree())) {
                    name += "";
                }
                String price = "" + formatNumber(detail.getFinal_price());
                printText(buildRowTextForTowSunmi(name,price),sunmiPrintService);
            }
        }

        printSplit(sunmiPrintService);
        sunmiPrintService.setAlignment(ALIGNMENT_CENTER, null);
        buildTitleBase("",sunmiPrintService);

        sunmiPrintService.setAlignment(ALIGNMENT_RIGHT, null);
        printTextNoLineFeed("",sunmiPrintService);
        String totalPriceStr = formatNumber(billData.getTotal_paid());
        String leftTotal = "";
        String text = leftTotal + totalPriceStr;
        printTextBold(getLeftSpaceStrSunmi("",text),sunmiPrintService);

        if (!CommonUtil.isEmpty(billData.getPay_type())) {
            int index = 0;
            for (PayType payType : billData.getPay_type()) {
                String left = index == 0 ? leftTotal : "";
                index++;
                String price = "" + formatNumber(payType.getPaid_money());
                printTextNoLineFeed(left,sunmiPrintService);
                String payName = payType.getP_name();
                printTextNoLineFeed(getLeftSpaceStrSunmi(left, price, payName),sunmiPrintService);
                printTextBold(price,sunmiPrintService);
            }
        }

        // As in printCash, balance changes need both a member number and a non-empty change list.
        if (CommonUtil.isNotNull(billData.getV_no())) {
            if (!CommonUtil.isEmpty(billData.getBalance_change())) {
                printBalanceChange(billData.getBalance_change(), leftTotal, "",sunmiPrintService);
            }
        }

        printSplit(sunmiPrintService);
        sunmiPrintService.setAlignment(ALIGNMENT_CENTER, null);
        buildSubTitle("",sunmiPrintService);
        printText("\n",sunmiPrintService);
        printSplit(sunmiPrintService);

        sunmiPrintService.setAlignment(ALIGNMENT_LEFT, null);
        printText(buildRowTextForTowSunmi("", CommonUtil.formatSunMiPrintString(billData.getAddress())),sunmiPrintService);
        if (CommonUtil.isNotNull(billData.getShopMobile())) {
            printText(buildRowTextForTowSunmi("", CommonUtil.formatSunMiPrintString(billData.getShopMobile())),sunmiPrintService);
        }

        startPrint(sunmiPrintService);

    }

    /**
     * Prints a centered bold heading, then one right-aligned block per change. Each block has the
     * type name and padding on the current line, the previous balance in bold ending that line,
     * then rightStr, then the latest balance in bold. Both balances are padded to the width of the
     * wider one so their columns line up.
     */
    public static void printBalanceChange(List<BalanceChange> balanceChange, String leftTotal, String rightStr,IWoyouService sunmiPrintService) throws Exception {
        printSplit(sunmiPrintService);
        sunmiPrintService.setAlignment(ALIGNMENT_CENTER, null);
        buildTitleBase("会员余额变动",sunmiPrintService);
        sunmiPrintService.setAlignment(ALIGNMENT_RIGHT, null);
        for (BalanceChange change : balanceChange) {
            String price;
            String lastRightPrice;
            String displayText;
            int charCount;
            String typeName = change.getPrint_name();
            // Store-card balances go through formatNumber; every other card type prints the raw
            // value via String.valueOf.
            if (BusinessUtil.isStoreCard(change.getCt_code())) {
                price = formatNumber(change.getPrevious_balance());
                lastRightPrice = formatNumber(change.getLatest_balance());
            } else {
                price = String.valueOf(change.getPrevious_balance());
                lastRightPrice = String.valueOf(change.getLatest_balance());
            }
            // Takes the longer balance text as the shared width, and a tie goes to the previous
            // balance. Example: counts of 7 for the previous and 5 for the latest give charCount
            // 7, and both strings are passed to getLeftSpaceStr with 7.
            if (PrintUtil.getCharCountByGBKEncoding(price) >=
                    PrintUtil.getCharCountByGBKEncoding(lastRightPrice)) {
                displayText = price;
                charCount = PrintUtil.getCharCountByGBKEncoding(price);
            } else {
                displayText = lastRightPrice;
                charCount = PrintUtil.getCharCountByGBKEncoding(lastRightPrice);
            }
            printTextNoLineFeed(typeName,sunmiPrintService);
            LogUtil.e("maxLenTExt = " + displayText);
            // The padding is computed from the type name, the wider balance and leftTotal; the
            // bold previous balance printed next ends the row.
            printTextNoLineFeed(getLeftSpaceStrSunmi(typeName, displayText, leftTotal),sunmiPrintService);

            String leftPriceStr = getLeftSpaceStr(charCount, price);
            printTextBold(leftPriceStr,sunmiPrintService);

            printTextNoLineFeed(rightStr,sunmiPrintService);

            String rightPriceStr = getLeftSpaceStr(charCount, lastRightPrice);
            printTextBold(rightPriceStr,sunmiPrintService);
        }
    }

    /**
     * Prints a generic bill: centered bold title and shop name, then each section with an optional
     * split and heading followed by its name and value rows, then a closing pair of splits and the
     * cut. It sets no font size or line height itself, so it prints with whatever the service last
     * held.
     */
    public static void printStandard(BillPrintStandard billPrintStandard,IWoyouService sunmiPrintService) throws Exception {
        buildTitle(billPrintStandard.getTitle(),sunmiPrintService);

        buildSubTitle(billPrintStandard.getShopName(),sunmiPrintService);

        sunmiPrintService.setAlignment(ALIGNMENT_CENTER, null);

        if (!CommonUtil.isEmpty(billPrintStandard.getBillData())) {
            for (StandardPrintType standardPrintType : billPrintStandard.getBillData()) {
                // A section without a title also gets no split, so its rows run straight on from
                // the previous section.
                if (CommonUtil.isNotNull(standardPrintType.getTitle())) {
                    printSplit(sunmiPrintService);
                    printText(standardPrintType.getTitle(),sunmiPrintService);
                }
                buildListText(standardPrintType.getList(),sunmiPrintService);
            }
        }

        printSplit(sunmiPrintService);
        printText("",sunmiPrintService);
        printText("\n",sunmiPrintService);
        printSplit(sunmiPrintService);

        startPrint(sunmiPrintService);
    }

    /**
     * Writes one row per entry. A subTitle entry gets a blank line before it unless it is first,
     * so for subTitle, item, subTitle only the third gets one. Values go through formatNumber
     * unless isUnUnit is set; values that CommonUtil.isNotNull rejects pass unchanged. Bold
     * entries print through buildTitleBase.
     */
    private static void buildListText(List<StandardPrint> list,IWoyouService sunmiPrintService) throws Exception {
        if (!CommonUtil.isEmpty(list)) {
            int i = 0;
            for (StandardPrint standardPrint : list) {
                if (i != 0 && "subTitle".equals(standardPrint.getType())) {
                    printText(" ",sunmiPrintService);
                }
                String val = standardPrint.getVal();
                if (CommonUtil.isNotNull(val)) {
                    if (!standardPrint.isUnUnit()) {
                        val = formatNumber(val);
                    }
                }
                String rText = buildRowTextForTowSunmi(standardPrint.getName(), val);
                if (standardPrint.isBold()) {
                    buildTitleBase(rText,sunmiPrintService);
                } else {
                    printText(rText,sunmiPrintService);
                }
                i++;
            }
        }
    }

    /**
     * Leaves alignment centered afterwards, and the buildSubTitle calls that follow rely on that
     * because they set no alignment.
     */
    private static void buildTitle(String text,IWoyouService sunmiPrintService) throws Exception {
        sunmiPrintService.setAlignment(ALIGNMENT_CENTER, null);
        buildTitleBase(text,sunmiPrintService);
    }

    /**
     * Bold is switched on only for this one line and is off again once it is printed.
     */
    private static void buildTitleBase(String text,IWoyouService sunmiPrintService) throws Exception {
        setBoldOn(true,sunmiPrintService);
        printText(text,sunmiPrintService);
        setBoldOn(false,sunmiPrintService);
    }

    /**
     * Prints bold text plus one extra fed line before bold is switched off. Alignment is whatever
     * the caller left in force.
     */
    private static void buildSubTitle(String text,IWoyouService sunmiPrintService) throws Exception {
        setBoldOn(true,sunmiPrintService);
        printText(text,sunmiPrintService);
        sunmiPrintService.lineWrap(1, null);
        setBoldOn(false,sunmiPrintService);
    }

    /**
     * 打印文本，并带换行
     *
     * @param text
     */
    public static void printText(String text,IWoyouService sunmiPrintService) throws RemoteException {
        // Each call ends the line, so text that already ends in a newline adds a blank line.
        // printText("\n") therefore yields two line ends.
        sunmiPrintService.printText(text + "\n", null);
    }

    /**
     * Leaves the line open so several pieces join into one printed row, which a later printText or
     * printTextBold closes.
     */
    public static void printTextNoLineFeed(String text,IWoyouService sunmiPrintService) throws RemoteException {
        sunmiPrintService.printText(text, null);
    }

    /**
     * Bold covers only this text and its newline, and is switched off afterwards.
     */
    public static void printTextBold(String text,IWoyouService sunmiPrintService) throws RemoteException {
        setBoldOn(true,sunmiPrintService);
        printText(text,sunmiPrintService);
        setBoldOn(false,sunmiPrintService);
    }

    /**
     * 打印多列文本
     *
     * @param text     文本
     * @param width    宽度
     * @param alignment 对齐方式
     */
    public static void printColumnsString(String[] text, int[] width, int[] alignment,IWoyouService sunmiPrintService) throws RemoteException {
        // Each array holds one entry per column and is handed to the service as given.
        sunmiPrintService.printColumnsString(text, width, alignment, null);
    }

    /**
     * Chooses the raw command by exact value. 18 is used by splits, 26 has a case, 34 is used by
     * the title block, 31 and 32 have their own cases, and any other value, including the 0 used
     * for resets, takes the default branch.
     */
    public static void setLineHeight(int len,IWoyouService sunmiPrintService) throws RemoteException {
        switch (len){
            case 18:
                sunmiPrintService.sendRAWData(new byte[]{}, null);
                break;
            case FONT_SIZE_NORMAL:
                sunmiPrintService.sendRAWData(new byte[]{}, null);
                break;
            case FONT_SIZE_TITLE+4:
                sunmiPrintService.sendRAWData(new byte[]{}, null);
                break;
            case 31:
                sunmiPrintService.sendRAWData(new byte[]{}, null);
                break;
            case 32:
                sunmiPrintService.sendRAWData(new byte[]{}, null);
                break;
            default:
                sunmiPrintService.sendRAWData(new byte[]{},null);
                break;
        }
    }

    /**
     * Sends one raw command for on and another for off; each caller in this class pairs an on with
     * a later off.
     */
    public static void setBoldOn(boolean isOn,IWoyouService sunmiPrintService) throws RemoteException {
        if (isOn) {
            sunmiPrintService.sendRAWData(new byte[]{}, null);
        } else {
            sunmiPrintService.sendRAWData(new byte[]{}, null);
        }
    }

    /**
     * Prints the separator at line height 18, then resets with 0 so the rows after it use the
     * default branch. The separator goes straight to the service with no added newline.
     */
    public static void printSplit(IWoyouService sunmiPrintService) throws RemoteException {
        setLineHeight(18,sunmiPrintService);
        sunmiPrintService.printText("", null);
        setLineHeight(0,sunmiPrintService);
    }

    /**
     * 打印空行
     */
    public static void lineWrap(int len,IWoyouService sunmiPrintService) throws RemoteException {
        // Feeds len blank lines through the service.
        sunmiPrintService.lineWrap(len, null);
    }


}

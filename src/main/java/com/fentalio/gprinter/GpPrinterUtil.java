/*
 * Builds ESC/POS receipt commands for a Gprinter printer from bill beans and sends them to a
 * connected device. Each public print method creates a fresh EscCommand and initializes the
 * printer. It then appends a title, header rows, detail sections, totals, payment rows, optional
 * member balance changes and a signature and address footer. Finally it hands the command to
 * startPrint, which feeds lines and sends the bytes to the connection selected by id.
 * Justification and emphasis are printer state shared across helpers, so each section sets
 * alignment before writing and turns emphasis off after bold text.
 */
package com.fentalio.gprinter;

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
import com.fentalio.utils.PrintUtil;
import com.gprinter.command.EscCommand;

import java.util.List;
import java.util.Vector;

public class GpPrinterUtil extends PrintUtil {

    /**
     * Exactly MAX_PRINT_SIZE (32) dashes: the divider is as wide as the paper.
     */
    public static String STR_SPLIT = "--------------------------------";

    /**
     * Appends the text and then a print-and-line-feed, so each call ends one printed line; calling
     * esc.addText directly instead leaves the line open for further segments.
     */
    public static void addText(EscCommand esc, String text) {
        esc.addText(text);
        esc.addPrintAndLineFeed();
    }

    /**
     * Emphasis is switched off after the line so the bold state does not leak into later text.
     */
    public static void addTextBold(EscCommand esc, String text) {
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        addText(esc, text);
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
    }

    public static void addSplitLine(EscCommand esc) {
        addText(esc, STR_SPLIT);
    }


    /**
     * Prints the cash receipt. Detail rows are grouped by room when room bills exist, otherwise by
     * hand code; when both lists are empty the detail heading prints with no rows. The customer
     * row falls back to the walk-in label when no member number is set, and balance changes print
     * only for members.
     */
    public static void printCash(BillPrintCash billPrintCash, int id) {
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        buildTitle(esc, "收银小票");
        BillData data = billPrintCash.getBillData();
        buildSubTitle(esc, data.getShopName());

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印居左
        addText(esc, buildRowTextForTow("消费单号：", data.getRealBillId()));
        addText(esc, buildRowTextForTow("消费日期：", data.getPaidDate()));
        addText(esc, buildRowTextForTow("客户：",
                CommonUtil.isNotNull(data.getVipNo())
                        ? data.getVipName() + " " + data.getVipNo()
                        : "散客"));
        addText(esc, buildRowTextForTow("收银员：", data.getCashier()));
        addSplitLine(esc);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        buildTitleBase(esc, "明细");
        //消费明细列表
        if (!CommonUtil.isEmpty(billPrintCash.getRoomBills())) {
            int roomIndex = 1;
            for (RoomBill key : billPrintCash.getRoomBills()) {
                // A divider separates groups, so it is skipped before the first one.
                if (roomIndex > 1) {
                    addSplitLine(esc);
                }
                //按房间或手牌进行归类的key
                RoomBillDetail val = key.getVal();
                esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
                if (CommonUtil.isNotNull(val.getRoomName())) {
                    addText(esc, val.getRoomName());
                }
                //各客人消费
                int index = 1;
                List<GuestBill> list = val.getList();
                for (GuestBill p : list) {
                    printCashDetail(esc, index, p);
                    index++;
                }
                roomIndex++;
            }
        } else if (!CommonUtil.isEmpty(billPrintCash.getGuestBills())) {
            int handIndex = 1;
            for (HandOrder key : billPrintCash.getGuestBills()) {
                if (handIndex > 1) {
                    addSplitLine(esc);
                }
                esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
                if (CommonUtil.isNotNull(key.getHandCode())) {
                    addText(esc, "[手牌:" + key.getHandCode() + "]");
                } else {
                    // A missing hand code still prints a placeholder header so every group has a
                    // heading.
                    addText(esc, "[手牌:无]");
                }
                int index = 1;
                //各客人消费
                List<GuestBill> list = key.getChildren();
                for (GuestBill p : list) {
                    printCashDetail(esc, index, p);
                    index++;
                }
                handIndex++;
            }
        }
        addSplitLine(esc);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        buildTitleBase(esc, "消费合计");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        // The label is written without a line feed; the bold padded amount completes the same
        // printed line.
        esc.addText("总计收款");
        addTextBold(esc, getLeftSpaceStr("总计收款", "￥" + formatNumber(data.getTotalPrice())));
        //实际支付方式：
        if (!CommonUtil.isEmpty(data.getBillPayTypes())) {
            int index = 0;
            for (BillProPay payType : data.getBillPayTypes()) {
                // Only the first payment row carries the label; later rows pass an empty label to
                // the padding helper, and the payment name goes between label and amount.
                String left = index == 0 ? "支付方式" : "";
                index++;
                String right = " ￥" + formatNumber(payType.getPrice());
                esc.addText(left);
                esc.addText(getLeftSpaceStr(left, right, payType.getPayName()));
                addTextBold(esc, right);
            }
        }
        //会员余额变动
        if (CommonUtil.isNotNull(data.getVipNo()) && !CommonUtil.isEmpty(data.getBalanceChange())) {
            printBalanceChange(esc, data.getBalanceChange(),"【消费前】","【消费后】");
        }
        addSplitLine(esc);
        //签字区域
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        buildSubTitle(esc, "客户签字");
        // A newline followed by a line feed leaves blank space for the customer's signature.
        addText(esc,"\n");
        addSplitLine(esc);
        //店铺地址区域
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        addText(esc, buildRowTextForTow("门店地址：", CommonUtil.formatSunMiPrintString(data.getAddress())));
        addText(esc, buildRowTextForTow("联系电话：", CommonUtil.formatSunMiPrintString(data.getShopMobile())));
        startPrint(esc, id);
    }

    /**
     * Hand-code guests have separate project and product lists, both printed; other guests have
     * one combined list. The guest number comes from the caller and restarts at 1 in each group.
     */
    private static void printCashDetail(EscCommand esc, int index, GuestBill person) {
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        boolean isHand = CommonUtil.isNotNull(person.getHandCode());
        addText(esc, "客人 " + index);
        if (isHand) {
            printMangerDetail(esc, person.getProjectList());
            printMangerDetail(esc, person.getProductList());
        } else {
            printMangerDetail(esc, person.getProList());
        }
    }

    private static void printMangerDetail(EscCommand esc, List<ManagerDetail> list) {
        if (!CommonUtil.isEmpty(list)) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            for (ManagerDetail detail : list) {
                String name = CommonUtil.formatString(detail.getManagerDetailNameNew());
                String right = "￥" + formatNumber(detail.getFinalPrice());
                // Widths are counted in GBK bytes, where a Chinese character counts as two, as
                // does the full-width yen sign. Example: a 15-character Chinese name (30) plus a
                // 4-byte amount gives 34, above the 32 noted on STR_SPLIT. The name then takes its
                // own line and the amount goes on the next.
                int sumCount =
                        getCharCountByGBKEncoding(name) + getCharCountByGBKEncoding(right);
                if (sumCount > MAX_PRINT_SIZE) {
                    addText(esc, name);
                    addText(esc, getLeftStr(MAX_PRINT_SIZE, right));
                } else {
                    addText(esc, buildRowTextForTow(name, right));
                }
            }
        }
    }

    /**
     * Prints a card-purchase receipt in the same layout as printCash but from BillDataCardSell
     * fields. The customer row always shows name and number, with no walk-in fallback. Items that
     * BusinessUtil marks free get a gift suffix, and the phone row is omitted when no shop mobile
     * is set.
     */
    public static void printCardSell(BillPrintCardSell billPrintCash, int id) {
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();

        buildTitle(esc, "收银小票");

        BillDataCardSell data = billPrintCash.getBillData();

        buildSubTitle(esc, data.getS_name());

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印居左
        addText(esc, buildRowTextForTow("消费单号：", data.getCs_code()));
        addText(esc, buildRowTextForTow("结账时间：", data.getPaidDate()));
        addText(esc, buildRowTextForTow("客户：", data.getV_name() + " " + data.getV_no()));
        addText(esc, buildRowTextForTow("收银员：", data.getName()));
        addSplitLine(esc);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        buildTitleBase(esc, "明细");
        //消费明细列表
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        if (!CommonUtil.isEmpty(data.getDetail())) {
            for (CardDetail cardDetail : data.getDetail()) {
                String name = cardDetail.getCd_name();
                if (BusinessUtil.isFree(cardDetail.getFree())) {
                    name = name + "(赠)";
                }
                addText(esc, buildRowTextForTow(name, " ￥" + formatNumber(cardDetail.getFinal_price())));
            }
        }

        addSplitLine(esc);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        buildTitleBase(esc, "消费合计");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        esc.addText("总计收款");
        addTextBold(esc, getLeftSpaceStr("总计收款", "￥" + formatNumber(data.getTotal_paid())));
        //实际支付方式：
        if (!CommonUtil.isEmpty(data.getPay_type())) {
            int index = 0;
            for (PayType payType : data.getPay_type()) {
                String left = index == 0 ? "支付方式" : "";
                index++;
                String right = " ￥" + formatNumber(payType.getPaid_money());
                esc.addText(left);
                esc.addText(getLeftSpaceStr(left, right, payType.getP_name()));
                addTextBold(esc, right);
            }
        }
        //会员余额变动
        if (CommonUtil.isNotNull(data.getV_no())
                && !CommonUtil.isEmpty(data.getBalance_change())) {
            printBalanceChange(esc, data.getBalance_change(), "【购卡前】", "【购卡后】");
        }

        addSplitLine(esc);
        //签字区域
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        buildSubTitle(esc, "客户签字");
        addText(esc,"\n");
        addSplitLine(esc);
        //店铺地址区域
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        addText(esc, buildRowTextForTow("门店地址：", CommonUtil.formatSunMiPrintString(data.getAddress())));
        if (CommonUtil.isNotNull(data.getShopMobile())) {
            addText(esc, buildRowTextForTow("联系电话：", CommonUtil.formatSunMiPrintString(data.getShopMobile())));
        }
        startPrint(esc, id);
    }


    /**
     * Prints one block per balance entry: the entry name, padding and the before label, then the
     * bold before balance, then the after label and the bold after balance. Store cards show
     * currency amounts; other card types show a count with a times unit.
     */
    public static void printBalanceChange(EscCommand esc, List<BalanceChange> list, String before,
                                          String end) {
        addSplitLine(esc);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        buildTitleBase(esc, "会员余额变动");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        for (BalanceChange p : list) {
            String left = p.getPrint_name();
            String previousStr;
            String latestStr;
            if (BusinessUtil.isStoreCard(p.getCt_code())) {
                previousStr = " ￥" + formatNumber(p.getPrevious_balance());
                latestStr = " ￥" + formatNumber(p.getLatest_balance());
            } else {
                previousStr = p.getPrevious_balance() + " 次";
                latestStr = p.getLatest_balance() + " 次";
            }
            int previousCount = getCharCountByGBKEncoding(previousStr);
            int latestCount = getCharCountByGBKEncoding(latestStr);
            // Example for a count card: previous 10 gives "10 次" (5 GBK bytes) and latest 3 gives
            // "3 次" (4). Right is then the previous string and width is 5, so the first line is
            // laid out against the wider value.
            String right = previousCount >= latestCount ? previousStr : latestStr;
            // both balances are right-aligned to the wider of the two
            int width = Math.max(previousCount, latestCount);
            esc.addText(left);
            esc.addText(getLeftSpaceStr(left, right, before));
            addTextBold(esc, getLeftSpaceStr(width, previousStr));
            esc.addText(end);
            addTextBold(esc, getLeftSpaceStr(width, latestStr));
        }
    }

    /**
     * Prints a generic receipt from titled sections, all centered. A section without a title, as
     * judged by CommonUtil.isNotNull, gets no divider, so its rows continue the previous block.
     */
    public static void printStandard(BillPrintStandard standard, int id) {
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        buildTitle(esc, standard.getTitle());
        buildSubTitle(esc, standard.getShopName());
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        if (!CommonUtil.isEmpty(standard.getBillData())) {
            for (StandardPrintType type : standard.getBillData()) {
                if (CommonUtil.isNotNull(type.getTitle())) {
                    addSplitLine(esc);
                    addText(esc, type.getTitle());
                }
                buildListText(esc, type.getList());
            }
        }
        addSplitLine(esc);
        addText(esc, "签字确认");
        addText(esc,"\n");
        addSplitLine(esc);
        startPrint(esc, id);
    }


    /**
     * Every print method ends here. The four-line feed pushes the last content out, then the
     * buffered command bytes go to the connection manager at index id. An id outside that array
     * throws ArrayIndexOutOfBoundsException before anything is sent.
     */
    private static void startPrint(EscCommand esc, int id) {
        esc.addPrintAndFeedLines((byte) 4);
        Vector<Byte> datas = esc.getCommand();
        // 发送数据
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(datas);
    }


    /**
     * Leaves justification centered for whatever follows.
     */
    private static void buildTitle(EscCommand esc, String text) {
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        addText(esc, text);
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
    }

    private static void buildTitleBase(EscCommand esc, String text) {
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        addText(esc, text);
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
    }

    private static void buildSubTitle(EscCommand esc, String text) {
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        addText(esc, text);
        // The extra line feed leaves a blank line under the subtitle.
        esc.addPrintAndLineFeed();
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
    }

    /**
     * Renders name/value rows. A value gets the currency sign and number formatting unless it is
     * marked unit-less or is empty, and bold rows go through buildTitleBase.
     */
    private static void buildListText(EscCommand esc, List<StandardPrint> list) {
        if (!CommonUtil.isEmpty(list)) {
            int index = 0;
            for (StandardPrint title : list) {
                // A subTitle row after the first entry gets a blank line above it to separate
                // groups; no gap is added at the start of a section.
                if (index != 0) {
                    if ("subTitle".equals(title.getType())) {
                        addText(esc, " ");
                    }
                }
                String right = title.getVal();
                if (CommonUtil.isNotNull(right) && !title.isUnUnit()) {
                    right = "￥" + formatNumber(right);
                }
                String text = buildRowTextForTow(title.getName(), right);
                if (title.isBold()) {
                    buildTitleBase(esc, text);
                } else {
                    addText(esc, text);
                }
                index++;
            }
        }
    }
}

/*
 * Prints plain lines and 32-dash separator rows to an HPRT receipt printer, through the static
 * Print.PrintText call. Title helpers centre text to PrintUtil.MAX_PRINT_SIZE and wrap it in bold
 * on/off calls. Print errors are caught and logged, not thrown.
 */
package com.fentalio.hprtprinter;

import HPRTAndroidSDK.HPRTPrinterHelper;

import com.fentalio.utils.PrintUtil;

import print.Print;

public class HprtPrinterUtil {
    /**
     * Printed as one row by addSplitLine.
     */
    public static String STR_SPLIT = "--------------------------------";

    public static void addSplitLine() {
        printText(STR_SPLIT);
    }

    private static String getLeftStr(int size, String text) {
        return PrintUtil.getLeftSpaceStr(size, text);
    }

    private static String getRightStr(int size, String text) {
        return PrintUtil.getRightSpaceStr(size, text);
    }

    /**
     * A newline is appended so each call prints its own row. Errors are only logged, so the caller
     * cannot tell whether the text reached the printer.
     */
    public static void printText(String text) {
        try {
            Print.PrintText(text + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bold is switched off in the same try block, so if PrintText throws, the off call is skipped
     * and bold stays set for later text.
     */
    private static void buildTitle(String title) {
        try {
            // 页头
            HPRTPrinterHelper.SetBoldMode(true);// 配置粗体
            Print.PrintText(PrintUtil.getLeftSpaceForCenter(PrintUtil.MAX_PRINT_SIZE, title) + "\n");
            HPRTPrinterHelper.SetBoldMode(false);// 取消粗体
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as buildTitle, then one blank row to separate the subtitle from what follows.
     */
    private static void buildSubTitle(String title) {
        try {
            // 页头
            HPRTPrinterHelper.SetBoldMode(true);// 配置粗体
            Print.PrintText(PrintUtil.getLeftSpaceForCenter(PrintUtil.MAX_PRINT_SIZE, title) + "\n");
            HPRTPrinterHelper.SetBoldMode(false);// 取消粗体
            Print.PrintText("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

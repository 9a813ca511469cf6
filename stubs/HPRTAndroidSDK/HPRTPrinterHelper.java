package HPRTAndroidSDK;

import print.Print;

/** Stand-in for the HPRT printer SDK's HPRTPrinterHelper (no registry serves the real SDK): ESC/POS commands sent through Print. */
public class HPRTPrinterHelper {

    /** ESC E n: emphasized (bold) mode on or off. */
    public static void SetBoldMode(boolean bold) throws Exception {
        Print.WriteData(new byte[]{0x1B, 0x45, (byte) (bold ? 1 : 0)});
    }
}

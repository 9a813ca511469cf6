package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Stand-in for the HMS Scan Kit's ScanUtil (no registry serves the real SDK): starts ScanKitActivity for result;
 * the result intent carries an HmsScan in "SCAN_RESULT".
 */
public class ScanUtil {

    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        // options is ignored in this stub, unlike Scan Kit, which scans only the types it names.
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
    }
}

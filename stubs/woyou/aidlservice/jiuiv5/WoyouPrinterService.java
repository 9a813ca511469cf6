package woyou.aidlservice.jiuiv5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Stand-in for the Sunmi T2's built-in print service (a device, no registry serves it): it binds an
 * IWoyouService and keeps the printed text in a log instead of on paper. Font, alignment and raw
 * ESC/POS bytes do not change the kept text.
 */
public class WoyouPrinterService extends Service {
    private static final String TAG = "WoyouPrinterService";
    /** The line that a paper cut leaves in the log. */
    public static final String CUT_MARK = "----- cut -----";

    private static final StringBuilder printed = new StringBuilder();

    /** Everything printed since the start (or the last clearPrinted). */
    public static String getPrinted() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    public static void clearPrinted() {
        synchronized (printed) {
            printed.setLength(0);
        }
    }

    private static void keep(String text) {
        synchronized (printed) {
            printed.append(text);
        }
    }

    private static void done(ICallback callback) throws RemoteException {
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    private final IWoyouService.Stub binder = new IWoyouService.Stub() {
        @Override
        public void setFontSize(float fontSize, ICallback callback) throws RemoteException {
            done(callback);
        }

        @Override
        public void setAlignment(int alignment, ICallback callback) throws RemoteException {
            done(callback);
        }

        @Override
        public void printText(String text, ICallback callback) throws RemoteException {
            keep(text == null ? "" : text);
            done(callback);
        }

        @Override
        public void lineWrap(int n, ICallback callback) throws RemoteException {
            for (int i = 0; i < n; i++) {
                keep("\n");
            }
            done(callback);
        }

        @Override
        public void cutPaper(ICallback callback) throws RemoteException {
            keep(CUT_MARK + "\n");
            done(callback);
        }

        @Override
        public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
            Log.d(TAG, "raw data: " + (data == null ? 0 : data.length) + " bytes");
            done(callback);
        }

        @Override
        public void printColumnsString(String[] colsTextArr, int[] colsWidthArr, int[] colsAlign,
                                       ICallback callback) throws RemoteException {
            StringBuilder line = new StringBuilder();
            for (int i = 0; colsTextArr != null && i < colsTextArr.length; i++) {
                if (i > 0) {
                    line.append(' ');
                }
                line.append(colsTextArr[i]);
            }
            keep(line.append('\n').toString());
            done(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}

package print;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.io.IOException;

/**
 * Stand-in for the HPRT printer SDK's Print class (no registry serves the real SDK): opens a USB
 * printer and writes to its bulk OUT endpoint, text encoded in GBK.
 */
public class Print {
    private static final String TAG = "HPRT.Print";
    private static final int TIMEOUT_MS = 3000;

    private static UsbDeviceConnection connection;
    private static UsbInterface usbInterface;
    private static UsbEndpoint endpointOut;

    /** Opens the printer: 0 on success, -1 when it cannot be opened. */
    public static synchronized int PortOpen(Context context, UsbDevice device) {
        PortClose();
        if (context == null || device == null) {
            return -1;
        }
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbInterface found = null;
        UsbEndpoint out = null;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            UsbEndpoint ep = bulkOut(intf);
            if (ep != null && (found == null || intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)) {
                found = intf;
                out = ep;
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    break;
                }
            }
        }
        if (manager == null || found == null) {
            Log.e(TAG, "no printer interface with a bulk OUT endpoint on " + device.getDeviceName());
            return -1;
        }
        UsbDeviceConnection conn = manager.openDevice(device);
        if (conn == null) {
            Log.e(TAG, "openDevice failed: " + device.getDeviceName());
            return -1;
        }
        if (!conn.claimInterface(found, true)) {
            Log.e(TAG, "claimInterface failed: " + device.getDeviceName());
            conn.close();
            return -1;
        }
        connection = conn;
        usbInterface = found;
        endpointOut = out;
        return 0;
    }

    public static synchronized void PortClose() {
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
        }
        connection = null;
        usbInterface = null;
        endpointOut = null;
    }

    public static void PrintText(String text) throws Exception {
        WriteData(text.getBytes("GBK"));
    }

    /** Sends raw bytes to the printer; used by HPRTPrinterHelper for its commands. */
    public static synchronized void WriteData(byte[] data) throws IOException {
        if (connection == null) {
            throw new IOException("printer port not open");
        }
        int offset = 0;
        while (offset < data.length) {
            int len = Math.min(data.length - offset, 16384);
            int sent = connection.bulkTransfer(endpointOut, data, offset, len, TIMEOUT_MS);
            if (sent < 0) {
                throw new IOException("bulkTransfer failed");
            }
            offset += sent;
        }
    }

    private static UsbEndpoint bulkOut(UsbInterface intf) {
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                return ep;
            }
        }
        return null;
    }
}

package com.gprinter.io;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the GP printer SDK's UsbPort (no registry serves the real SDK): writes to the
 * printer interface's bulk OUT endpoint; reads its bulk IN endpoint through a UsbRequest, which
 * can wait with a timeout.
 */
public class UsbPort extends PortManager {
    private static final String TAG = "UsbPort";
    private static final int WRITE_TIMEOUT_MS = 3000;
    private static final long READ_TIMEOUT_MS = 1000;

    private final Context context;
    private final UsbDevice device;
    private UsbManager usbManager;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointOut;
    private UsbEndpoint endpointIn;
    private UsbRequest readRequest;
    private ByteBuffer pendingRead;

    public UsbPort(Context context, UsbDevice device) {
        this.context = context;
        this.device = device;
    }

    @Override
    public boolean openPort() {
        if (context == null || device == null) {
            return false;
        }
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            UsbEndpoint out = findBulk(intf, UsbConstants.USB_DIR_OUT);
            if (out != null && (usbInterface == null || intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)) {
                usbInterface = intf;
                endpointOut = out;
                endpointIn = findBulk(intf, UsbConstants.USB_DIR_IN);
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    break;
                }
            }
        }
        if (usbManager == null || usbInterface == null) {
            Log.e(TAG, "no printer interface on " + device.getDeviceName());
            return false;
        }
        connection = usbManager.openDevice(device);
        if (connection == null || !connection.claimInterface(usbInterface, true)) {
            Log.e(TAG, "cannot open " + device.getDeviceName());
            closePort();
            return false;
        }
        if (endpointIn != null) {
            readRequest = new UsbRequest();
            if (!readRequest.initialize(connection, endpointIn)) {
                readRequest = null;
            }
        }
        return true;
    }

    @Override
    public boolean closePort() {
        if (connection != null) {
            if (usbInterface != null) {
                connection.releaseInterface(usbInterface);
            }
            connection.close();
            connection = null;
        }
        // closed after the connection, which ends a read still waiting on it
        if (readRequest != null) {
            readRequest.close();
            readRequest = null;
        }
        return true;
    }

    @Override
    public void writeDataImmediately(Vector<Byte> data) throws IOException {
        UsbDeviceConnection conn = connection;
        if (conn == null) {
            throw new IOException("port not open");
        }
        byte[] bytes = toBytes(data);
        int offset = 0;
        while (offset < bytes.length) {
            int sent = conn.bulkTransfer(endpointOut, bytes, offset, Math.min(bytes.length - offset, 16384),
                    WRITE_TIMEOUT_MS);
            if (sent < 0) {
                throw new IOException("USB write failed");
            }
            offset += sent;
        }
    }

    @Override
    public int readData(byte[] bytes) throws IOException {
        UsbDeviceConnection conn = connection;
        UsbRequest request = readRequest;
        if (conn == null || !usbManager.getDeviceList().containsKey(device.getDeviceName())) {
            throw new IOException("USB device detached");
        }
        if (request == null) {
            sleepQuietly(READ_TIMEOUT_MS);
            return 0;
        }
        if (pendingRead == null) {
            int max = endpointIn.getMaxPacketSize();
            ByteBuffer buffer = ByteBuffer.allocate(max > 0 ? Math.min(max, bytes.length) : bytes.length);
            if (!request.queue(buffer)) {
                throw new IOException("USB read failed");
            }
            pendingRead = buffer;
        }
        try {
            if (conn.requestWait(READ_TIMEOUT_MS) == null) {
                throw new IOException("USB read failed");
            }
        } catch (TimeoutException e) {
            return 0;
        }
        ByteBuffer done = pendingRead;
        pendingRead = null;
        int len = done.position();
        done.flip();
        done.get(bytes, 0, len);
        return len;
    }

    private static UsbEndpoint findBulk(UsbInterface intf, int direction) {
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == direction) {
                return ep;
            }
        }
        return null;
    }

    private static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

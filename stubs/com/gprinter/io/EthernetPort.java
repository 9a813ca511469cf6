package com.gprinter.io;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Vector;

/** Stand-in for the GP printer SDK's EthernetPort (no registry serves the real SDK): a TCP connection to a network printer. */
public class EthernetPort extends PortManager {
    private static final String TAG = "EthernetPort";
    private static final int CONNECT_TIMEOUT_MS = 4000;
    private static final int READ_TIMEOUT_MS = 1000;

    private final String ip;
    private final int port;
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    public EthernetPort(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public boolean openPort() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            socket.setSoTimeout(READ_TIMEOUT_MS);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "connect " + ip + ":" + port + " failed: " + e);
            closePort();
            return false;
        }
    }

    @Override
    public boolean closePort() {
        try {
            if (socket != null) {
                socket.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            socket = null;
            inputStream = null;
            outputStream = null;
        }
    }

    @Override
    public void writeDataImmediately(Vector<Byte> data) throws IOException {
        OutputStream out = outputStream;
        if (out == null) {
            throw new IOException("port not open");
        }
        out.write(toBytes(data));
        out.flush();
    }

    @Override
    public int readData(byte[] bytes) throws IOException {
        InputStream in = inputStream;
        if (in == null) {
            throw new IOException("port not open");
        }
        try {
            int len = in.read(bytes);
            if (len < 0) {
                throw new IOException("connection closed by printer");
            }
            return len;
        } catch (SocketTimeoutException e) {
            return 0;
        }
    }
}

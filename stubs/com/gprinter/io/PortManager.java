package com.gprinter.io;

import java.io.IOException;
import java.util.Vector;

/** Stand-in for the GP printer SDK's PortManager (no registry serves the real SDK): one open connection to a printer. */
public abstract class PortManager {

    /** Opens the connection; true when the printer can be written to. */
    public abstract boolean openPort();

    public abstract boolean closePort();

    public abstract void writeDataImmediately(Vector<Byte> data) throws IOException;

    /** Reads what the printer sends back: the count read, 0 when nothing came in time. */
    public abstract int readData(byte[] bytes) throws IOException;

    protected static byte[] toBytes(Vector<Byte> data) {
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        return bytes;
    }
}

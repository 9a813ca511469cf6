package com.gprinter.command;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/** Stand-in for the GP printer SDK's EscCommand (no registry serves the real SDK): builds ESC/POS bytes, text in GBK. */
public class EscCommand {

    public enum ENABLE {
        OFF((byte) 0), ON((byte) 1);

        private final byte value;

        ENABLE(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    public enum JUSTIFICATION {
        LEFT((byte) 0), CENTER((byte) 1), RIGHT((byte) 2);

        private final byte value;

        JUSTIFICATION(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    private final Vector<Byte> command = new Vector<Byte>();

    private void add(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** ESC @ */
    public void addInitializePrinter() {
        add((byte) 0x1B, (byte) 0x40);
    }

    public void addText(String text) {
        if (text == null) {
            return;
        }
        try {
            add(text.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            Log.e("EscCommand", "GBK not supported", e);
        }
    }

    /** LF */
    public void addPrintAndLineFeed() {
        add((byte) 0x0A);
    }

    /** ESC E n */
    public void addTurnEmphasizedModeOnOrOff(ENABLE enabled) {
        add((byte) 0x1B, (byte) 0x45, enabled.getValue());
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION just) {
        add((byte) 0x1B, (byte) 0x61, just.getValue());
    }

    /** ESC d n */
    public void addPrintAndFeedLines(byte n) {
        add((byte) 0x1B, (byte) 0x64, n);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}

/*
 * String constants naming four connection kinds: USB, Bluetooth, Wi-Fi and serial port.
 */
package com.fentalio.gprinter;

public class ConnectType {
    public static final String USB = "USB";
    public static final String BLUETOOTH = "BLUETOOTH";
    public static final String WIFI = "WIFI";
    public static final String SERIAL_PORT = "SERIAL_PORT";

}

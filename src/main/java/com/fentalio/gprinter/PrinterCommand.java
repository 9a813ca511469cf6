/*
 * Lists the printer command languages a connected device may use.
 */
package com.fentalio.gprinter;

//支持的打印模式
public enum PrinterCommand {
    ESC, TSC, CPCL
}

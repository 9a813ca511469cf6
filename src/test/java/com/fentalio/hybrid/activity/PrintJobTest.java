/*
 * Drives MainActivity under Robolectric through its printer paths. A fake USB printer is
 * registered with the shadow UsbManager, permission and detach broadcasts are sent, and bills go
 * in through the page's JavaScript bridge. Results are read from three places: the bytes written
 * to the shadow USB connection, the text recorded by a bound print service, and the toasts shown.
 * The printer slots, the HPRT port and the service's record are static and outlive each test, so
 * setUp clears them before any launch and tearDown closes what a test left open.
 */
package com.fentalio.hybrid.activity;

import static com.fentalio.hybrid.AppTestSupport.idle;
import static com.fentalio.hybrid.AppTestSupport.idleUntil;
import static com.fentalio.hybrid.AppTestSupport.noServer;
import static com.fentalio.hybrid.AppTestSupport.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.fentalio.gprinter.DeviceConnFactoryManager;
import com.fentalio.hybrid.AppTestSupport;
import com.fentalio.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import print.Print;
import woyou.aidlservice.jiuiv5.WoyouPrinterService;

@RunWith(RobolectricTestRunner.class)
public class PrintJobTest {
    /**
     * Printer slots, indexed by port number; tearDown passes that same index to closePort. Being
     * static, the array survives between tests.
     */
    private static final DeviceConnFactoryManager[] GP = DeviceConnFactoryManager.getDeviceConnFactoryManagers();
    private Application app;
    private UsbManager usb;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        usb = app.getSystemService(UsbManager.class);
        // Reset before launch so that a GP[0] check sees only this test's connection.
        Arrays.fill(GP, null);
        // The HPRT port and the print service's record are static as well, and are reset the same
        // way.
        Print.PortClose();
        WoyouPrinterService.clearPrinted();
        noServer();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Any slot still open, for example because a test failed before its detach, is closed with
        // its own index.
        for (int i = 0; i < GP.length; i++) {
            if (GP[i] != null) GP[i].closePort(i);
        }
        Print.PortClose();
    }

    /**
     * Idles 1100 ms after launch so start-up work has run before the test touches the activity.
     */
    private MainActivity start() {
        controller = AppTestSupport.launch();
        idle(1100);
        return controller.get();
    }

    /**
     * Builds a device with one printer-class interface and two bulk endpoints of 64-byte packets.
     * 0x81 has the direction bit set and is IN; 0x01 is OUT. Each test passes a different
     * vendor/product id pair for its printer type.
     */
    private static UsbDevice printer(int vid, int pid) {
        UsbInterface intf = new UsbInterface(0, 0, "p", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        intf.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 2, 64, 0), new UsbEndpoint(0x01, 2, 64, 0)});
        UsbConfiguration c = new UsbConfiguration(1, "c", 0, 0);
        c.setInterfaces(new Parcelable[]{intf});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vid, pid, 0, 0, 0, "m", "p", "1",
                new UsbConfiguration[]{c}, "s", false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    /**
     * Each broadcast carries the device and a granted-permission flag, so one helper serves both
     * the permission actions and the detach action.
     */
    private void send(String action, UsbDevice dev) {
        app.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, dev)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
    }

    private void detach(UsbDevice dev) {
        // The device is removed from the UsbManager first, so the device list no longer holds it
        // while the detach broadcast is handled.
        shadowOf(usb).removeUsbDevice(dev);
        send(UsbManager.ACTION_USB_DEVICE_DETACHED, dev);
    }

    /**
     * Precondition: GP[0] has an open port; otherwise the field read throws. transferTo blocks
     * until the outgoing stream ends, so the copy runs on its own thread. The returned buffer
     * grows as the app writes, and callers poll it.
     */
    private static ByteArrayOutputStream drain() {
        UsbDeviceConnection conn = ReflectionHelpers.getField(GP[0].mPort, "connection");
        InputStream in = shadowOf(conn).getOutgoingDataStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    in.transferTo(out);
                } catch (Exception ignored) {
                }
            }
        });
        // A daemon thread, so the still-blocked copy never keeps the JVM alive.
        t.setDaemon(true);
        t.start();
        return out;
    }

    /**
     * Decodes with GBK so the Chinese words asserted below can match. ByteArrayOutputStream
     * methods are synchronized, so reading while the copy thread writes is allowed.
     */
    private static String gbk(ByteArrayOutputStream out) {
        return out.toString(Charset.forName("GBK"));
    }

    /**
     * Written with single quotes; callers swap them for double quotes before calling printBill.
     */
    private static final String CASH = "{'printType':'cash','billData':{'shopName':'现金店','realBillId':'C1'}}";

    private static void printAll(MainActivity a) {
        for (String json : List.of(CASH, "{'printType':'cardSell','billData':{'s_name':'卡店','cs_code':'K1'}}",
                "{'printType':'standard','title':'标准单','billData':[{'title':'段','list':[{'name':'合计','val':'5'}]}]}")) {
            AppTestSupport.js(a).printBill(json.replace('\'', '"'));
        }
    }

    /**
     * Matches by prefix, for toasts that begin with fixed text and carry more after it. Toasts
     * that must match exactly are checked with contains.
     */
    private static boolean hasToast(String prefix) {
        for (String t : toasts()) {
            if (t.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    // a GP USB printer present at start connects, prints the page's cash/cardSell/standard bills, and drops on detach.
    @Test
    public void gpUsbPrinterPrintsBillsAndDisconnects() throws Exception {
        UsbDevice dev = printer(26728, 512);
        // true grants USB permission up front, so this printer needs no permission broadcast.
        shadowOf(usb).addOrUpdateUsbDevice(dev, true);
        MainActivity a = start();
        idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasToast("已连接");
            }
        });
        ByteArrayOutputStream out = drain();
        printAll(a);
        idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // split drops trailing empty parts. With text after the last header, two headers
                // give three parts: "a收银小票b收银小票c" gives a, b, c.
                if (gbk(out).split("收银小票").length != 3) {
                    return false;
                }
                String s = gbk(out);
                for (String w : List.of("现金店", "C1", "卡店", "K1", "标准单", "合计")) {
                    if (!s.contains(w)) {
                        return false;
                    }
                }
                return true;
            }
        });
        detach(dev);
        idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires both the exact toast and an empty slot, so the port was actually
                // released and not only reported as gone.
                return toasts().contains("未连接") && GP[0] == null;
            }
        });
        // Checked at once, without idling: printing with the slot empty reports the missing
        // printer.
        AppTestSupport.js(a).printBill(CASH.replace('\'', '"'));
        assertTrue(toasts().contains("打印机未连接"));
    }

    // each onStart registers the printer receiver anew, after the one before is unregistered.
    @Test
    public void restartKeepsOnePrinterReceiver() {
        start();
        controller.pause().stop().restart().resume();
        idle(1100);
        int receivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Receivers are identified by the connect-state action in their filter. A count of 2
            // would mean the registration from before the restart was still there.
            if (w.getIntentFilter().hasAction("action_connect_state")) {
                receivers++;
            }
        }
        assertEquals(1, receivers);
    }

    // on a Sunmi T2 the activity binds the print service and the page's bills print there.
    @Test
    public void t2PrintServicePrintsBills() throws Exception {
        ShadowBuild.setModel("T2mini");
        Intent intent = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        // Binding this action and package now returns the in-process service's binder, so the
        // service's record shows what the activity printed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, WoyouPrinterService.class),
                Robolectric.setupService(WoyouPrinterService.class).onBind(intent));
        printAll(start());
        // Read right after printAll with no idling; the assertions expect every bill's text to be
        // there already.
        String printed = WoyouPrinterService.getPrinted();
        boolean all = true;
        for (String w : List.of("现金店", "C1", "卡店", "K1", "标准单", "合计")) {
            if (!printed.contains(w)) {
                all = false;
                break;
            }
        }
        assertTrue(printed, all);
        // Four parts after splitting on the cut mark. Because split drops trailing empty parts,
        // text after the final mark counts as one part.
        assertTrue(printed, printed.split(WoyouPrinterService.CUT_MARK).length == 4);
    }

    // the HPRT printer opens on the USB permission broadcast and closes on detach.
    @Test
    public void hprtUsbPrinterConnectsAndDisconnects() throws Exception {
        PreferencesUtils.getInstance().commitString("DefaultPrint", "hprt");
        UsbDevice dev = printer(0x20d1, 0x7008);
        shadowOf(usb).addOrUpdateUsbDevice(dev, true);
        start();
        // This action is the HPRT permission-result broadcast; permission was already granted by
        // addOrUpdateUsbDevice.
        send("com.PRINTSDKSample", dev);
        idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toasts().contains("汉印打印机连接成功");
            }
        });
        // Print keeps its open connection in a private static field, read here by reflection;
        // after detach it must be null again.
        assertNotNull(ReflectionHelpers.getStaticField(Print.class, "connection"));
        detach(dev);
        idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toasts().contains("汉印打印机已断开");
            }
        });
        assertNull(ReflectionHelpers.getStaticField(Print.class, "connection"));
    }

    // the Sunmi NT210 connects once USB permission is granted, prints through the GP path and closes on detach.
    @Test
    public void sunmiNt210ConnectsOnPermissionPrintsAndCloses() throws Exception {
        PreferencesUtils.getInstance().commitString("DefaultPrint", "sunmi_nt210");
        UsbDevice dev = printer(0x2fa0, 0x0001);
        // Permission is withheld at launch, so no slot may be filled until the broadcast below
        // arrives.
        shadowOf(usb).addOrUpdateUsbDevice(dev, false);
        MainActivity a = start();
        assertNull(GP[0]);
        // Granted in the shadow before the broadcast, so a permission check made while handling
        // the broadcast succeeds.
        shadowOf(usb).addOrUpdateUsbDevice(dev, true);
        send("com.android.example.USB_PERMISSION", dev);
        idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasToast("已连接");
            }
        });
        ByteArrayOutputStream out = drain();
        AppTestSupport.js(a).printBill(CASH.replace('\'', '"'));
        idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gbk(out).contains("收银小票") && gbk(out).contains("现金店");
            }
        });
        detach(dev);
        idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toasts().contains("未连接") && GP[0] == null;
            }
        });
    }

    // printBill reports empty input, unknown type, bad JSON; quoted escaped JSON and a nested JSON string still parse; no printer is reported.
    @Test
    public void printBillErrorPaths() throws Exception {
        MainActivity.JsInterface js = AppTestSupport.js(start());
        js.printBill("");
        js.printBill("{\"printType\":\"x\"}");
        js.printBill("{\"printType\":");
        // The whole JSON is wrapped as a quoted, escaped string; this input still gets as far as
        // the printer check.
        js.printBill("\"{\\\"printType\\\":\\\"standard\\\",\\\"title\\\":\\\"T\\\"}\"");
        js.printBill("{\"printType\":\"cash\",\"payJson\":\"[{\\\"card_payNum\\\":\\\"11.00\\\"}]\"}");
        idle(300);
        assertTrue(toasts().toString(), toasts().containsAll(
                List.of("打印数据为空", "不支持的打印类别 ： x", "数据转换异常", "打印机未连接")));
        // Exactly two missing-printer toasts means only the last two inputs got past parsing and
        // type checks. The first three each stopped with their own message.
        assertEquals(toasts().toString(), 2, Collections.frequency(toasts(), "打印机未连接"));
    }
}

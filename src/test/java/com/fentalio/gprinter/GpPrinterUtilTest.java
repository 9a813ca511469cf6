package com.fentalio.gprinter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.fentalio.bean.print.BillPrintCardSell;
import com.fentalio.bean.print.BillPrintCash;
import com.gprinter.io.PortManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class GpPrinterUtilTest {
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    @Before
    public void printerInSlot0() {
        DeviceConnFactoryManager m = new DeviceConnFactoryManager.Build().setId(0)
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI).build();
        m.mPort = new PortManager() {
            public boolean openPort() { return true; }
            public boolean closePort() { return true; }
            public void writeDataImmediately(Vector<Byte> data) { sent.writeBytes(toBytes(data)); }
            public int readData(byte[] b) { return 0; }
        };
        ReflectionHelpers.setField(m, "isOpenPort", true);
    }

    @After
    public void clear() {
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] = null;
    }

    private static String sp(int n) {
        return " ".repeat(n);
    }

    private static <T> T bill(String json, Class<T> type) {
        return JSON.parseObject(json.replace('\'', '"'), type);
    }

    private static String item(String name, String price) {
        return "{'managerDetailNameNew':'" + name + "','finalPrice':'" + price + "'}";
    }

    private List<String> lines() throws Exception {
        String text = new String(sent.toByteArray(), "GBK").replaceAll("\u001b(@|[Ead].)", "");
        sent.reset();
        return Arrays.asList(text.split("\n"));
    }

    // Cash receipt: centred title and shop name, room bills win over hand cards, long names wrap, pay rows and balances (stored vs counted card) fill 32 columns.
    @Test
    public void cashReceiptLayout() throws Exception {
        GpPrinterUtil.printCash(bill("{'billData':{'shopName':'店','vipNo':'V1','vipName':'王','totalPrice':'15',"
                + "'billPayTypes':[{'payName':'微信','price':'10'},{'payName':'现金','price':'5'}],'balanceChange':["
                + "{'print_name':'储值卡','ct_code':'CT0001','previous_balance':'100','latest_balance':'90'},"
                + "{'print_name':'次卡','ct_code':'CT0002','previous_balance':'5','latest_balance':'4'}]},"
                + "'roomBills':[{'val':{'roomName':'8号房','list':[{'proList':[" + item("一二三四五六七八九十一二三四", "12")
                + "," + item("足浴", "8") + "]}]}}],'guestBills':[{'handCode':'H9','children':[{'handCode':'H9',"
                + "'projectList':[" + item("推拿", "1") + "]}]}]}", BillPrintCash.class), 0);
        assertTrue(new String(sent.toByteArray(), "GBK").startsWith("\u001b@\u001ba\u0001\u001bE\u0001收银小票\n\u001bE\u0000\u001bE\u0001店\n"));
        List<String> l = lines();
        assertTrue(l.toString(), l.containsAll(List.of("收银小票", "客户：" + sp(21) + "王 V1", "8号房", "客人 1",
                "一二三四五六七八九十一二三四", sp(25) + "￥12.00", "足浴" + sp(22) + "￥8.00",
                "总计收款" + sp(17) + "￥15.00", "支付方式" + sp(12) + "微信 ￥10.00", sp(21) + "现金 ￥5.00",
                "储值卡" + sp(7) + "【消费前】 ￥100.00", "【消费后】  ￥90.00",
                "次卡" + sp(14) + "【消费前】5 次", "【消费后】4 次")));
        assertFalse(l.toString(), l.toString().contains("H9") || l.toString().contains("推拿"));
    }

    // Hand-card bills: per-hand label, a hand guest's project/product lists, walk-in customer without balances; card sale marks gifts.
    @Test
    public void handCardAndCardSellReceipts() throws Exception {
        GpPrinterUtil.printCash(bill("{'billData':{'totalPrice':'3','balanceChange':[{'print_name':'储值卡'}]},"
                + "'guestBills':[{'handCode':'H9','children':[{'handCode':'H9','proList':[" + item("不印", "9")
                + "],'projectList':[" + item("推拿", "1") + "],'productList':[" + item("精油", "2") + "]}]},"
                + "{'children':[{'proList':[" + item("茶", "0") + "]}]}]}", BillPrintCash.class), 0);
        List<String> l = lines();
        assertTrue(l.toString(), l.containsAll(List.of("客户：" + sp(22) + "散客", "[手牌:H9]", "[手牌:无]",
                "推拿" + sp(22) + "￥1.00", "精油" + sp(22) + "￥2.00", "茶" + sp(24) + "￥0.00")));
        assertFalse(l.toString(), l.toString().contains("不印") || l.toString().contains("会员余额变动"));
        GpPrinterUtil.printCardSell(bill("{'billData':{'v_no':'V1','v_name':'王','total_paid':'300','detail':["
                + "{'cd_name':'年卡','free':'Y','final_price':'0'},{'cd_name':'次卡','free':'N','final_price':'300'}],"
                + "'balance_change':[{'print_name':'次卡','ct_code':'CT0002','previous_balance':'0','latest_balance':'10'}]}}",
                BillPrintCardSell.class), 0);
        l = lines();
        assertTrue(l.toString(), l.containsAll(List.of("年卡(赠)" + sp(17) + " ￥0.00", "次卡" + sp(19) + " ￥300.00",
                "次卡" + sp(13) + "【购卡前】 0 次", "【购卡后】10 次")));
    }
}

/*
 * Robolectric tests drive the page's JavaScript bridge (AndroidtoJs) into the NFC screens and the
 * Bluetooth serial port, then check what the page received, which toasts appeared and what ended
 * up on the simulated chip or device. Each test gets a fresh AppHost, which tearDown stops. The
 * NFC tests set whether the phone has NFC, open the page, call a bridge method, wait for the
 * screen it starts and touch a Chip. The Bluetooth tests grant permissions, enable the adapter,
 * announce devices through ACTION_FOUND broadcasts and pick one from the discovery list. They then
 * reach the bridge's serialPort socket by reflection to feed it bytes or drain them.
 */
package com.fenrator.hhh.h5new.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.AndroidtoJs;
import com.fenrator.hhh.h5new.home.nfc.NfcActivity;
import com.fenrator.hhh.h5new.home.nfc.NfcJZwriteActivity;
import com.gc.nfc.mnfc.OtherReadNfcActivity;
import com.gc.nfc.mnfc.OtherReadWriteTextActivity;
import com.gc.nfc.mnfc.OtherWriteNfcActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvozo.btserialport.DiscoveryActivity;
import com.syvozo.btserialport.SerialPort;
import com.syvozo.btserialport.SerialPortBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** NFC chips read and written for the page, and the Bluetooth serial device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Chip.Link.class)
public class NfcBluetoothJobsTest {
    /**
     * Chips written by the JZ writer and the demo text screen are decoded with this charset, so
     * the expected text is compared in the same encoding.
     */
    private static final Charset GB2312 = Charset.forName("GB2312");
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // connectResult is static and outlives a test, so it is cleared here; otherwise the wait
        // in the connect test could pass on an earlier test's "true".
        com.fenrator.hhh.h5new.network.Constants.connectResult = "";
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private String pageGets(ActivityWebView page, String expected) {
        // Returns the page's value after the wait rather than the expected string, so a timed-out
        // wait fails the assertion with the value the page actually got.
        host.runUntil(() -> expected.equals(AppHost.pageGot(page)), 10000);
        return AppHost.pageGot(page);
    }

    @Test
    public void nfcScreenReadsAChipForThePage() {
        Chip.phoneHasNfc(true);
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).NFC();
        NfcActivity screen = host.waitFor(NfcActivity.class);
        // The touch comes only after waitFor, so the NFC screen is on top when the chip arrives.
        Chip.ndef("样品A-01 混凝土试块").touch(host);
        assertEquals("样品A-01 混凝土试块", pageGets(page, "样品A-01 混凝土试块"));
        // After handing the chip's text to the page, the reading screen closes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void readerScreenReadsADpChip() {
        Chip.phoneHasNfc(true);
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).readNFCDP();
        host.waitFor(OtherReadNfcActivity.class);
        // The UTF-8 text has multi-byte characters, so a read that cuts bytes or mixes charsets
        // would not match.
        Chip.mifare("C30-试块-20240501-多块数据超过一块", StandardCharsets.UTF_8).touch(host);
        assertEquals("C30-试块-20240501-多块数据超过一块", pageGets(page, "C30-试块-20240501-多块数据超过一块"));
    }

    @Test
    public void writerScreenWritesChipsAndTellsThePage() throws Exception {
        Chip.phoneHasNfc(true);
        ActivityWebView page = AppHost.openPage(host);
        // With empty data no writer screen opens, and the page stays the top activity.
        AppHost.bridge(page).writeNFCDP("");
        host.idle();
        assertEquals(page, host.top());

        AppHost.bridge(page).writeNFCDP("SN-2024-001 样品");
        host.waitFor(OtherWriteNfcActivity.class);
        // The card starts as "old", so the check below proves the new text replaced it.
        Chip card = Chip.mifare("old", StandardCharsets.UTF_8);
        card.touch(host);
        assertEquals("NFCsucceed", pageGets(page, "NFCsucceed"));
        assertEquals("SN-2024-001 样品", card.cardText(StandardCharsets.UTF_8));

        AppHost.bridge(page).writeNFC("SN-2024-002");
        host.waitFor(OtherWriteNfcActivity.class);
        // Asks the page to reset what it holds, so the next wait for "NFCsucceed" cannot be met by
        // the first write's answer.
        AppHost.webView(page).evaluateJavascript("javascript:reset()", null);
        Chip tag = Chip.ndef("old");
        tag.touch(host);
        assertEquals("NFCsucceed", pageGets(page, "NFCsucceed"));
        assertEquals("SN-2024-002", tag.ndefText());
    }

    @Test
    public void sampleNumberIsWrittenAndTheChipBoundOnTheServer() {
        Chip.phoneHasNfc(true);
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).writeNFCJZ("S-77");
        NfcJZwriteActivity screen = host.waitFor(NfcJZwriteActivity.class);
        // An empty GB2312 chip, so all of its text afterwards comes from this write.
        Chip card = Chip.mifare("", GB2312);
        card.touch(host);
        assertEquals("NFCsucceed", pageGets(page, "NFCsucceed"));
        assertEquals("S-77", card.cardText(GB2312));
        // The success toast comes from the server binding, which follows the chip write.
        assertEquals("绑定成功", host.lastToast());
        assertTrue(screen.isFinishing());

        // the server keeps the binding: the same chip cannot take another sample
        AppHost.bridge(page).writeNFCJZ("S-78");
        // The second write reuses the same chip: the server refuses, the toast names the sample
        // bound first, and the screen stays open.
        NfcJZwriteActivity again = host.waitFor(NfcJZwriteActivity.class);
        card.touch(host);
        host.runUntil(() -> "该芯片已绑定样品S-77".equals(host.lastToast()), 10000);
        assertEquals("该芯片已绑定样品S-77", host.lastToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void pageReadsAChipItself() {
        Chip.phoneHasNfc(true);
        ActivityWebView page = AppHost.openPage(host);
        // readNFCUnify opens no screen of its own, so the chip is touched with the page itself in
        // front.
        AppHost.bridge(page).readNFCUnify("1");
        Chip.mifare("页面读取 DP-09", StandardCharsets.UTF_8).touch(host);
        assertEquals("页面读取 DP-09", pageGets(page, "页面读取 DP-09"));
    }

    @Test
    public void pageWritesTheChipItHolds() {
        Chip.phoneHasNfc(true);
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).readNFCUnify("1");
        Chip card = Chip.mifare("旧数据", StandardCharsets.UTF_8);
        // The first touch reads the chip, and writeNFCUnify then writes to that held chip with no
        // second touch.
        card.touch(host);
        AppHost.bridge(page).writeNFCUnify("新数据 N-5", "1");
        assertEquals("NFCsucceed", pageGets(page, "NFCsucceed"));
        assertEquals("写入成功！", host.lastToast());
        assertEquals("新数据 N-5", card.cardText(StandardCharsets.UTF_8));
    }

    @Test
    public void nfcOnThePageWithoutChipHardwareOrPowerGivesTheCodesAnswers() {
        // With phoneHasNfc(false), writing only toasts a request to bring a chip near, while
        // reading starts the system NFC settings screen.
        Chip.phoneHasNfc(false);
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).writeNFCUnify("数据", "1");
        host.idle();
        assertEquals("请将芯片贴近手机！", host.lastToast());
        AppHost.bridge(page).readNFCUnify("1");
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void phoneWithoutNfcHardwareAnswersNoneAndRefusesReading() {
        // This page opens without Chip.phoneHasNfc being called, so NfcCheck gives "0" and reading
        // toasts that NFC does not exist.
        ActivityWebView bare = host.start(ActivityWebView.class, new Intent().putExtra("URL", "http://app.example:8080/h5/nfc.html"));
        assertEquals("0", AppHost.bridge(bare).NfcCheck());
        AppHost.bridge(bare).readNFCUnify("1");
        assertEquals("NFC功能不存在！", host.lastToast());
    }

    @Test
    public void pageChecksNfc() {
        // NfcCheck has three answers: "0" with no NFC, "1" with an adapter turned off, "2" with
        // one turned on. The returned adapter lets the test switch it off.
        NfcAdapter adapter = Chip.phoneHasNfc(true);
        ActivityWebView page = AppHost.openPage(host);
        AndroidtoJs bridge = AppHost.bridge(page);
        assertEquals("2", bridge.NfcCheck());
        shadowOf(adapter).setEnabled(false);
        assertEquals("1", bridge.NfcCheck());
    }

    @Test
    public void textChipIsWrittenAndReadOnTheDemoScreen() {
        Chip.phoneHasNfc(true);
        // The demo screen toasts that NFC is on once started. Pressing btn_01 before any chip is
        // touched only asks for one.
        OtherReadWriteTextActivity screen = host.start(OtherReadWriteTextActivity.class, new Intent());
        host.idle();
        assertEquals("NFC功能已开启！", host.lastToast());
        screen.findViewById(R.id.btn_01).performClick();
        assertEquals("请将芯片贴近手机！", host.lastToast());

        Chip card = Chip.mifare("", GB2312);
        card.touch(host);
        // The test never sets edit_01. Whatever it already holds is written with btn_02 and read
        // back into tv_nfctext with btn_01.
        String text = ((EditText) screen.findViewById(R.id.edit_01)).getText().toString();
        screen.findViewById(R.id.btn_02).performClick();
        host.idle();
        assertEquals("写入成功！", host.lastToast());
        assertEquals(text, card.cardText(GB2312));
        screen.findViewById(R.id.btn_01).performClick();
        assertEquals(text, ((TextView) screen.findViewById(R.id.tv_nfctext)).getText().toString());

        ((EditText) screen.findViewById(R.id.edit_01)).setText("");
        screen.findViewById(R.id.btn_02).performClick();
        assertEquals("请输入要写入芯片的信息！", host.lastToast());
    }

    /** A serial device in range, found by the discovery: its shadowed BluetoothDevice. */
    private static BluetoothDevice device(String address, String name) {
        // A device from the default adapter, named through its shadow, then broadcast as
        // ACTION_FOUND so the discovery screen's receiver lists it.
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(d).setName(name);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        return d;
    }

    @Test
    public void pageConnectsASerialDeviceAndReceivesItsData() throws Exception {
        Phone.grant(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).doDiscoveryBT(true);
        DiscoveryActivity discovery = host.waitFor(DiscoveryActivity.class);
        device("00:11:22:33:44:55", "HC-05 温湿度");
        device("00:11:22:33:44:66", "HC-06 电子秤");
        // The discovery-finished broadcast changes the status line to tell the user to tap a
        // device.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        host.idle();
        ListView list = discovery.findViewById(R.id.btserial_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("搜索完成，点击设备连接", ((TextView) discovery.findViewById(R.id.btserial_status)).getText().toString());
        // Position 1 is the second device found, "HC-06 电子秤".
        list.performItemClick(null, 1, 1);

        // The connection sets the shared connectResult to "true", and that is the sign to go on.
        host.runUntil(() -> "true".equals(com.fenrator.hhh.h5new.network.Constants.connectResult), 5000);
        // Two private reflection steps: the bridge's serialPort, then that port's socket. Bytes
        // written into its input feeder reach the page.
        BluetoothSocket socket = ReflectionHelpers.getField(ReflectionHelpers.getField(AppHost.bridge(page), "serialPort"), "socket");
        shadowOf(socket).getInputStreamFeeder().write("W:12.5kg".getBytes(StandardCharsets.UTF_8));
        // The page receives the device's text as a JSON string literal, with its quotes.
        assertEquals("\"W:12.5kg\"", pageGets(page, "\"W:12.5kg\""));
    }

    @Test
    public void pageQueriesSendsToAndDisconnectsTheDevice() throws Exception {
        Phone.grant(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityWebView page = AppHost.openPage(host);
        AndroidtoJs bridge = AppHost.bridge(page);
        // Before any connection, the query returns an empty string and toasts that no device is
        // connected.
        assertEquals("", bridge.connectionResultBT());
        assertEquals("蓝牙设备未连接！", host.lastToast());

        bridge.doDiscoveryBT(false);
        DiscoveryActivity discovery = host.waitFor(DiscoveryActivity.class);
        device("00:11:22:33:44:77", "HC-08 打印机");
        // No discovery-finished broadcast is sent, yet the found device is already in the list and
        // can be tapped.
        host.idle();
        ((ListView) discovery.findViewById(R.id.btserial_list)).performItemClick(null, 0, 0);
        host.runUntil(() -> bridge.connectionResultBT().contains("true"), 5000);
        // Once connected, the query answers a JSON object with connectResult, address and name.
        JsonObject status = JsonParser.parseString(bridge.connectionResultBT()).getAsJsonObject();
        assertEquals("true", status.get("connectResult").getAsString());
        assertEquals("00:11:22:33:44:77", status.get("address").getAsString());
        assertEquals("HC-08 打印机", status.get("name").getAsString());

        BluetoothSocket socket = ReflectionHelpers.getField(ReflectionHelpers.getField(bridge, "serialPort"), "socket");
        // The empty send goes first. Had it written any bytes, the seven bytes read below would
        // not spell "PRINT 1".
        bridge.sendDataBT("");
        bridge.sendDataBT("PRINT 1");
        byte[] sent = new byte[7];
        int n = 0;
        // A read can return fewer bytes than asked, so reading repeats until all seven have
        // arrived.
        while (n < sent.length) {
            n += shadowOf(socket).getOutputStreamSink().read(sent, n, sent.length - n);
        }
        assertEquals("PRINT 1", new String(sent, StandardCharsets.UTF_8));

        // Disconnecting turns connectResult to "false" and sets the port's socket field to null.
        bridge.disconnectBT();
        host.runUntil(() -> bridge.connectionResultBT().contains("false"), 5000);
        assertEquals("false", JsonParser.parseString(bridge.connectionResultBT()).getAsJsonObject().get("connectResult").getAsString());
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(bridge, "serialPort"), "socket"));
    }

    /**
     * A low-energy serial device picked on the discovery screen. Like a real one, it takes one write
     * at a time: a write made before the last one is confirmed is refused. Returns what it took.
     */
    private ByteArrayOutputStream lowEnergyDevice(DiscoveryActivity discovery, String address) {
        // A device of type LE, which the app reaches over GATT; the first GATT it opens is taken
        // from the shadow.
        BluetoothDevice d = device(address, "BLE 串口");
        shadowOf(d).setType(BluetoothDevice.DEVICE_TYPE_LE);
        host.idle();
        ((ListView) discovery.findViewById(R.id.btserial_list)).performItemClick(null, 0, 0);
        BluetoothGatt gatt = shadowOf(d).getBluetoothGatts().get(0);
        // One primary service with one writable characteristic, both with random UUIDs, so no
        // fixed UUID matches them.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(address);
        // The app's own callback is kept and the GATT gets a wrapper that records every written
        // value.
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        ByteArrayOutputStream took = new ByteArrayOutputStream();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                took.write(c.getValue(), 0, c.getValue().length);
                // After each write the next write is answered busy. Only a main-looper post
                // restores SUCCESS and then confirms the write to the app, so a write sent before
                // that confirmation is refused.
                shadowOf(g).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
                new Handler(Looper.getMainLooper()).post(() -> {
                    shadowOf(g).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
                    app.onCharacteristicWrite(g, c, BluetoothGatt.GATT_SUCCESS);
                });
            }
        });
        // The stream fills as the device takes writes, so callers wait on its size.
        return took;
    }

    @Test
    public void longDataReachesALowEnergyDeviceWholeAndInOrder() throws Exception {
        Phone.grant(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).doDiscoveryBT(false);
        ByteArrayOutputStream took = lowEnergyDevice(host.waitFor(DiscoveryActivity.class), "00:11:22:33:44:88");
        // The check waits until the bytes taken equal the line's UTF-8 length and then compares
        // the text, so lost, repeated or reordered packets all fail.
        String line = "PRINT 订单 20261218-0042 共 3 件 合计 128.50 元";
        AppHost.bridge(page).sendDataBT(line);
        host.runUntil(() -> took.size() == line.getBytes(StandardCharsets.UTF_8).length, 5000);
        assertEquals(line, took.toString("UTF-8"));

        // A port that sends hex text writes its bytes in packets the same way.
        SerialPort hex = SerialPortBuilder.INSTANCE.setSendDataType(SerialPort.SEND_HEX).build(RuntimeEnvironment.getApplication());
        hex.openDiscoveryActivity(new Intent(RuntimeEnvironment.getApplication(), DiscoveryActivity.class));
        ByteArrayOutputStream tookHex = lowEnergyDevice(host.waitFor(DiscoveryActivity.class), "00:11:22:33:44:99");
        StringBuilder text = new StringBuilder();
        // Byte i is i*7 cut to a byte: i=20 gives 140, stored as -116 and printed "8C"; i=37 gives
        // 259, which wraps to 3, "03". The text is 45 space-separated pairs.
        byte[] bytes = new byte[45];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
            text.append(String.format("%02X ", bytes[i]));
        }
        hex.sendData(text.toString());
        host.runUntil(() -> tookHex.size() == bytes.length, 5000);
        // The device must receive the 45 raw bytes that the hex text stands for, not the text
        // itself.
        assertArrayEquals(bytes, tookHex.toByteArray());
    }
}

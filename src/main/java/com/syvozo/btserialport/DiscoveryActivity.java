package com.syvozo.btserialport;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fenrator.hhh.h5new.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备搜索：列出已配对和搜索到的设备，点击后由 SerialPort 连接并关闭本页。
 */
public class DiscoveryActivity extends AppCompatActivity {
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_PERMISSIONS = 2;

    private BluetoothAdapter bluetoothAdapter;
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private TextView status;
    private Button scan;
    private boolean receiverRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                status.setText(devices.isEmpty() ? "未搜索到设备" : "搜索完成，点击设备连接");
                scan.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btserial_discovery);
        status = findViewById(R.id.btserial_status);
        scan = findViewById(R.id.btserial_scan);
        ListView list = findViewById(R.id.btserial_list);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(listAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> connect(devices.get(position)));
        scan.setOnClickListener(v -> startDiscovery());

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
        receiverRegistered = true;

        if (!bluetoothAdapter.isEnabled()) {
            String[] missing = missingPermissions();
            if (missing.length > 0) {
                requestPermissions(missing, REQUEST_PERMISSIONS);
            } else {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            }
        } else {
            startDiscovery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                startDiscovery();
            } else {
                status.setText("蓝牙未开启");
            }
        }
    }

    private String[] missingPermissions() {
        List<String> missing = new ArrayList<>();
        List<String> wanted = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            wanted.add(Manifest.permission.BLUETOOTH_SCAN);
            wanted.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        wanted.add(Manifest.permission.ACCESS_FINE_LOCATION);
        for (String p : wanted) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing.toArray(new String[0]);
    }

    private void startDiscovery() {
        String[] missing = missingPermissions();
        if (missing.length > 0) {
            requestPermissions(missing, REQUEST_PERMISSIONS);
            return;
        }
        devices.clear();
        listAdapter.clear();
        try {
            for (BluetoothDevice d : bluetoothAdapter.getBondedDevices()) {
                addDevice(d);
            }
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            if (bluetoothAdapter.startDiscovery()) {
                status.setText("正在搜索设备...");
                scan.setEnabled(false);
            } else {
                status.setText("搜索失败，请确认蓝牙已开启");
            }
        } catch (SecurityException e) {
            status.setText("缺少蓝牙权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                status.setText("缺少蓝牙或定位权限，无法搜索设备");
                return;
            }
        }
        if (!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            startDiscovery();
        }
    }

    private void addDevice(BluetoothDevice device) {
        if (device == null || devices.contains(device)) {
            return;
        }
        String name = device.getName();
        SerialPort port = SerialPort.getCurrent();
        if (TextUtils.isEmpty(name) && port != null && port.isIgnoreNoNameDevice()) {
            return;
        }
        devices.add(device);
        listAdapter.add((TextUtils.isEmpty(name) ? "未知设备" : name) + "\n" + device.getAddress());
    }

    private void connect(BluetoothDevice device) {
        SerialPort port = SerialPort.getCurrent();
        if (port == null) {
            Toast.makeText(this, "串口未初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            bluetoothAdapter.cancelDiscovery();
        } catch (SecurityException ignored) {
            // 无权限时搜索本就未开始
        }
        port.connect(device);
        Toast.makeText(this, "正在连接 " + device.getAddress(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        if (bluetoothAdapter != null) {
            try {
                bluetoothAdapter.cancelDiscovery();
            } catch (SecurityException ignored) {
                // 同上
            }
        }
        super.onDestroy();
    }
}

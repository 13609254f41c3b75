/*
 * Holds Bluetooth serial-port settings in one shared builder. Each setter writes a package-visible
 * field and returns the same builder, so calls can be chained. build passes the builder itself to
 * the SerialPort constructor, which reads those fields. INSTANCE is the only instance, so settings
 * persist between builds: a value set for one port carries over to the next unless it is set
 * again.
 */
package com.syvozo.btserialport;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 蓝牙串口配置（单例，链式设置后 build 得到 SerialPort）
 */
public final class SerialPortBuilder {
    public static final SerialPortBuilder INSTANCE = new SerialPortBuilder();

    boolean debug;
    boolean autoConnect;
    boolean autoReconnect;
    /**
     * Reconnect interval in milliseconds. It stays at 10000 until setAutoReconnectAtIntervals
     * replaces it.
     */
    int reconnectAtIntervals = 10000;
    int sendDataType = SerialPort.SEND_STRING;
    boolean ignoreNoNameDevice;
    Function2<Boolean, BluetoothDevice, Unit> connectionStatusCallback;
    Function1<String, Unit> receivedDataCallback;

    private SerialPortBuilder() {
    }

    /** 打印调试日志 */
    public SerialPortBuilder isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** 创建时重连上一次连接成功的设备 */
    public SerialPortBuilder autoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        return this;
    }

    /** 断开后每隔 intervalMs 毫秒重连上一次的设备 */
    public SerialPortBuilder setAutoReconnectAtIntervals(boolean autoReconnect, int intervalMs) {
        this.autoReconnect = autoReconnect;
        // The interval is stored exactly as given, so zero or negative values reach SerialPort
        // unchanged.
        this.reconnectAtIntervals = intervalMs;
        return this;
    }

    /** SerialPort.SEND_STRING 或 SerialPort.SEND_HEX */
    public SerialPortBuilder setSendDataType(int sendDataType) {
        this.sendDataType = sendDataType;
        return this;
    }

    /** 搜索时忽略没有名称的设备 */
    public SerialPortBuilder isIgnoreNoNameDevice(boolean ignore) {
        this.ignoreNoNameDevice = ignore;
        return this;
    }

    /** 连接状态回调（是否已连接，设备），在主线程调用 */
    public SerialPortBuilder setConnectionStatusCallback(Function2<Boolean, BluetoothDevice, Unit> callback) {
        this.connectionStatusCallback = callback;
        return this;
    }

    /** 收到数据回调，在主线程调用 */
    public SerialPortBuilder setReceivedDataCallback(Function1<String, Unit> callback) {
        this.receivedDataCallback = callback;
        return this;
    }

    public SerialPort build(Context context) {
        // Uses the application context, which outlives any Activity passed in. Falls back to the
        // given context when getApplicationContext returns null.
        return new SerialPort(context.getApplicationContext() != null ? context.getApplicationContext() : context, this);
    }
}

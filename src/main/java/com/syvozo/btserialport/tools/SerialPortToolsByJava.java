/*
 * Splits a command string's bytes into packets of at most 20 bytes and writes them in order to one
 * GATT characteristic. dataSeparate gives the number of full packets and the size of the tail,
 * bleSendData sets each slice as the characteristic value, and writeAndWait blocks the caller on a
 * semaphore between packets.
 */
package com.syvozo.btserialport.tools;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

public class SerialPortToolsByJava {

    /**
     * 计算要数据发送分包情况，每包发送20个字节
     */
    static int[] dataSeparate(int length) {
        // Returns {full 20-byte packets, leftover bytes}; for example 45 gives {2, 5}, 40 gives
        // {2, 0} and 0 gives {0, 0}.
        int[] temp = new int[2];
        int n = length / 20;
        temp[0] = n;
        temp[1] = length - n * 20;
        return temp;
    }

    /**
     * 写出特征值中的一包。低功耗设备同时只收一个未确认的写入，所以等它写完（onCharacteristicWrite 放行
     * written）再返回；被拒的包不等。
     */
    public static void writeAndWait(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, Semaphore written) {
        // Discards permits left over from earlier write callbacks, so the acquire below waits for
        // this packet's callback rather than an old one.
        written.drainPermits();
        if (gatt.writeCharacteristic(characteristic)) {
            // Reached only when the stack accepted the write; blocks the calling thread, ignoring
            // interrupts, until a permit is released.
            written.acquireUninterruptibly();
        }
    }

    /**
     * 连接成功后用于发送信息的方法，每次发送：按20个字节发送，上一包写完再发下一包
     */
    public static void bleSendData(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic gattCharacteristic,
                                   String command, Semaphore written) {

        // The command is cut by byte offset in the platform default encoding, and each slice is
        // written as raw bytes. An empty command writes nothing.
        final byte[] data = command.getBytes();
        // 根据发送数据长度，算出分多少数据包发送，1个数据包最多只能发送20个字节
        int[] separateRe = SerialPortToolsByJava.dataSeparate(data.length);
        // With 45 bytes this sends slices 0-19 and 20-39 in the loop, then 40-44 as the tail
        // packet.
        int count = separateRe[0];
        int remainder = separateRe[1];

        // 分组发送(前count个数据包)
        for (int index = 0; index < count; index++) {

            // 第index次，发送：从index*20开始获取20个字节，长度是20，这样控制发送数据不会太长
            byte[] s2 = Arrays.copyOfRange(data, index * 20, index * 20 + 20);
            // 发送包
            gattCharacteristic.setValue(s2);
            writeAndWait(mBluetoothGatt, gattCharacteristic, written);
        }

        // 发送剩余的一包
        if (remainder != 0) {

            // The tail starts where the full packets stop, so every byte is sent exactly once.
            byte[] s2 = Arrays.copyOfRange(data, count * 20, count * 20 + remainder);
            gattCharacteristic.setValue(s2);
            writeAndWait(mBluetoothGatt, gattCharacteristic, written);

        }
    }

}

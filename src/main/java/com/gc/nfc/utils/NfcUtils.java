/*
 * Routes every read and write through one of two storage paths. Tags that support NDEF go through
 * NfcManager or a single text record. MIFARE Classic tags go through readBlocks and writeBlocks,
 * which share authenticate and the zero-terminated block layout. The public readers and writers
 * differ only in the charset they pass down, and it matters only on the block path, so read and
 * write need the same charset and start sector.
 */
package com.gc.nfc.utils;

import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.util.Log;
import android.webkit.WebView;

import com.gc.nfc.mnfc.OtherReadWriteTextActivity;
import com.gc.nfc.mnfc.nfc.NfcManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * NFC 读写。支持 NDEF 的标签读写文本记录；MIFARE Classic 卡从指定扇区起按块存文本，
 * 以 0 字节结尾（每扇区最后一块为密码块，不写）。普通格式文本为 GB2312，DP 格式为 UTF-8。
 */
public class NfcUtils {
    private static final String TAG = "NfcUtils";
    /** 读取时的起始扇区，与写入调用一致 */
    private static final int DATA_SECTOR = 5;
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** 依次尝试的 A 密码：出厂 FF、全 0 */
    private static final byte[][] KEYS = {MifareClassic.KEY_DEFAULT, new byte[6]};

    /**
     * intent 中 NDEF 消息的文本；没有时返回 ""
     */
    public static String readNfcTag(Intent intent) {
        // Every failure, including a tag without a text record, is logged and turned into an empty
        // string, so callers never get an exception from here.
        try {
            return new NfcManager().readTag(intent);
        } catch (Exception e) {
            Log.w(TAG, "readNfcTag: " + e.getMessage());
            return "";
        }
    }

    /**
     * 读 GB2312 文本
     *
     * @throws IllegalStateException 标签不可读
     */
    public static String readNfc(Context context, Intent intent) {
        return readText(intent, GB2312);
    }

    /**
     * 读 DP（UTF-8）文本
     *
     * @throws IllegalStateException 标签不可读
     */
    public static String readNfcDp(Context context, Intent intent) {
        return readText(intent, UTF8);
    }

    public static NdefRecord createTextRecord(String text) {
        return OtherReadWriteTextActivity.createTextRecord(text);
    }

    public static boolean writeTag(NdefMessage message, Tag tag) {
        return OtherReadWriteTextActivity.writeTag(message, tag);
    }

    /**
     * 写 DP（UTF-8）文本；成功时提示并在 webView 不为空时回调页面 fromAndroid(okMsg)
     */
    public static boolean writeData42(Intent intent, int sector, String value, String okMsg, Context context, WebView webView) {
        return write(intent, sector, value, okMsg, context, webView, UTF8);
    }

    /**
     * 写 GB2312 文本；成功时提示并在 webView 不为空时回调页面 fromAndroid(okMsg)
     */
    public static boolean writeData0(Intent intent, int sector, String value, String okMsg, Context context, WebView webView) {
        return write(intent, sector, value, okMsg, context, webView, GB2312);
    }

    /**
     * 写 GB2312 文本并提示结果
     */
    public static boolean writeData4(Intent intent, int sector, String value, String okMsg, Context context) {
        return write(intent, sector, value, okMsg, context, null, GB2312);
    }

    private static boolean write(Intent intent, int sector, String value, String okMsg, Context context,
                                 WebView webView, Charset charset) {
        // A null intent is handled like an intent without a tag.
        Tag tag = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        boolean ok = false;
        if (tag == null) {
            Toast.showToast(context, "请将芯片贴近手机！");
            return false;
        }
        try {
            // NDEF is tried before MIFARE Classic, so a Classic card that also offers Ndef or
            // NdefFormatable gets a text record and the charset goes unused. A tag with neither
            // technology stays a failure.
            if (Ndef.get(tag) != null || NdefFormatable.get(tag) != null) {
                ok = writeNdef(tag, value);
            } else if (MifareClassic.get(tag) != null) {
                ok = writeBlocks(MifareClassic.get(tag), sector, value.getBytes(charset));
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "write failed: " + e);
        }
        // The toast is shown on success and failure alike, but the page callback only on success.
        Toast.showToast(context, ok ? "写入成功！" : "写入失败！");
        if (ok && webView != null) {
            // Backslashes are escaped before quotes so the added backslashes are not doubled: an
            // okMsg of it's becomes fromAndroid('it\'s').
            String js = "javascript:fromAndroid('" + okMsg.replace("\\", "\\\\").replace("'", "\\'") + "')";
            webView.post(() -> webView.evaluateJavascript(js, null));
        }
        return ok;
    }

    private static boolean writeNdef(Tag tag, String value) throws IOException {
        NdefMessage message = new NdefMessage(new NdefRecord[]{createTextRecord(value)});
        // A tag that already has NDEF is written by writeTag. An unformatted one is formatted with
        // the message in one step, and a FormatException counts as failure.
        if (Ndef.get(tag) != null) {
            return writeTag(message, tag);
        }
        NdefFormatable formatable = NdefFormatable.get(tag);
        try {
            formatable.connect();
            formatable.format(message);
            return true;
        } catch (android.nfc.FormatException e) {
            return false;
        } finally {
            formatable.close();
        }
    }

    /**
     * 从 startSector 起写数据块，数据后补 0 结尾；空间不足或密码不对返回 false
     */
    private static boolean writeBlocks(MifareClassic mfc, int startSector, byte[] text) throws IOException {
        // The copy is one byte longer than the text, and that last byte stays zero as the
        // terminator readBlocks stops at.
        byte[] data = new byte[text.length + 1];
        System.arraycopy(text, 0, data, 0, text.length);
        int offset = 0;
        try {
            mfc.connect();
            // Writing moves on while text remains and the card has sectors left. A sector that
            // fails authentication stops it with false, and earlier sectors stay written.
            for (int s = startSector; s < mfc.getSectorCount() && offset < data.length; s++) {
                if (!authenticate(mfc, s)) {
                    return false;
                }
                int first = mfc.sectorToBlock(s);
                int dataBlocks = mfc.getBlockCountInSector(s) - 1;
                for (int b = 0; b < dataBlocks && offset < data.length; b++) {
                    byte[] block = new byte[MifareClassic.BLOCK_SIZE];
                    // Blocks are 16 bytes and the last one is zero-padded. With four blocks per
                    // sector three hold data, so 50 bytes of text (51 with the terminator) put 48
                    // bytes in sector 5 and 3 in the first block of sector 6.
                    int n = Math.min(block.length, data.length - offset);
                    System.arraycopy(data, offset, block, 0, n);
                    mfc.writeBlock(first + b, block);
                    offset += n;
                }
            }
            // False when the card ran out of sectors before every byte was written.
            return offset >= data.length;
        } finally {
            mfc.close();
        }
    }

    private static String readText(Intent intent, Charset charset) {
        Tag tag = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            throw new IllegalStateException("no tag");
        }
        try {
            // An NDEF tag is read as a text record, so the charset applies only to MIFARE Classic
            // blocks, which are always read from DATA_SECTOR.
            if (Ndef.get(tag) != null) {
                return new NfcManager().readTag(intent);
            }
            MifareClassic mfc = MifareClassic.get(tag);
            if (mfc == null) {
                throw new IllegalStateException("unsupported tag");
            }
            return new String(readBlocks(mfc, DATA_SECTOR), charset);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("read failed: " + e.getMessage(), e);
        }
    }

    /**
     * 从 startSector 起读数据块，到第一个 0 字节为止
     */
    private static byte[] readBlocks(MifareClassic mfc, int startSector) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            mfc.connect();
            for (int s = startSector; s < mfc.getSectorCount(); s++) {
                if (!authenticate(mfc, s)) {
                    throw new IOException("sector " + s + " authentication failed");
                }
                int first = mfc.sectorToBlock(s);
                int dataBlocks = mfc.getBlockCountInSector(s) - 1;
                for (int b = 0; b < dataBlocks; b++) {
                    byte[] block = mfc.readBlock(first + b);
                    for (byte value : block) {
                        // The first zero byte ends the text; without one, reading runs through the
                        // data blocks of every remaining sector.
                        if (value == 0) {
                            return out.toByteArray();
                        }
                        out.write(value);
                    }
                }
            }
            return out.toByteArray();
        } finally {
            mfc.close();
        }
    }

    private static boolean authenticate(MifareClassic mfc, int sector) throws IOException {
        for (byte[] key : KEYS) {
            // Key A candidates are tried in KEYS order and the first that authenticates wins;
            // false when none does.
            if (mfc.authenticateSectorWithKeyA(sector, key)) {
                return true;
            }
        }
        return false;
    }
}

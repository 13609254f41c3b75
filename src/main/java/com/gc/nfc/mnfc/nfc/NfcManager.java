/*
 * Serves NfcUtils for NDEF tags, while decoding each record is left to
 * OtherReadWriteTextActivity.parseTextRecord.
 */
package com.gc.nfc.mnfc.nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Parcelable;

import com.gc.nfc.mnfc.OtherReadWriteTextActivity;

import java.io.IOException;

/**
 * 读 NDEF 文本记录
 */
public class NfcManager {

    /**
     * 先取 intent 带来的 NDEF 消息，没有时从标签读取；返回第一条文本记录。
     *
     * @throws Exception 标签不可读或没有文本记录
     */
    public String readTag(Intent intent) throws Exception {
        NdefMessage message = null;
        Parcelable[] raw = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (raw != null && raw.length > 0) {
            message = (NdefMessage) raw[0];
        } else {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            Ndef ndef = tag == null ? null : Ndef.get(tag);
            if (ndef == null) {
                throw new IOException("not an NDEF tag");
            }
            try {
                ndef.connect();
                // An empty NDEF tag gives a null message, which ends in the no-text-record
                // exception below.
                message = ndef.getNdefMessage();
            } finally {
                // close runs even when reading fails, so the tag connection is always released.
                ndef.close();
            }
        }
        if (message != null) {
            for (NdefRecord record : message.getRecords()) {
                // Records for which parseTextRecord gives no text are skipped.
                String text = OtherReadWriteTextActivity.parseTextRecord(record);
                if (text != null) {
                    return text;
                }
            }
        }
        throw new IOException("no text record");
    }
}

/*
 * Fakes an NFC chip for Robolectric tests by implementing the service side of INfcTag, so Tag
 * objects built by tag() route the app's reads and writes back into this object. An ndef() chip
 * keeps an NdefMessage served by ndefRead and ndefWrite. A mifare() chip keeps 64 blocks of 16
 * bytes reached through transceive's authenticate, read and write commands. Link makes the tag
 * technologies' connect, close and isConnected run the framework's own code instead of
 * Robolectric's flag. The order of use is phoneHasNfc() first, then touch(), which delivers a
 * discovered-tag intent to the foreground-dispatch pending intent.
 */
package com.fenrator.hhh.h5new.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.Ndef;
import android.os.Bundle;

import com.fenrator.hhh.h5new.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * An NFC chip held to the phone, with the NFC service's side of it: an NDEF tag holding a message,
 * or a MIFARE Classic 1K card (default keys) holding text from sector 5 to a 0 byte.
 */
final class Chip extends INfcTag.Stub {
    /** The NFC stack's link to a chip: connect and close reach the chip (robolectric's only keep a flag). */
    @Implements(className = "android.nfc.tech.BasicTagTechnology", isInAndroidSdk = false)
    public static class Link extends ShadowBasicTagTechnology {
        /**
         * The framework technology object being shadowed, held as Object because its class is not
         * in the public SDK.
         */
        @RealObject
        Object tech;

        @Implementation
        protected void connect() {
            // @Direct runs the framework's own method body, skipping this shadow; calling the
            // method the normal way would land back here.
            org.robolectric.util.reflector.Reflector.reflector(Stack.class, tech).connect();
        }

        @Implementation
        protected void close() {
            org.robolectric.util.reflector.Reflector.reflector(Stack.class, tech).close();
        }

        @Implementation
        protected boolean isConnected() {
            return org.robolectric.util.reflector.Reflector.reflector(Stack.class, tech).isConnected();
        }
    }

    /**
     * Reflector view of the framework class through which Link reaches the unshadowed methods.
     */
    @ForType(className = "android.nfc.tech.BasicTagTechnology")
    interface Stack {
        @Direct
        void connect();

        @Direct
        void close();

        @Direct
        boolean isConnected();
    }

    /**
     * Technology codes the framework uses for NFC-A, NDEF and MIFARE Classic in a tag's tech list.
     */
    private static final int NFC_A = 1, NDEF = 6, MIFARE_CLASSIC = 8;
    final byte[] id;
    private final boolean mifare;
    /**
     * Null means an NDEF chip with no message; touch() then leaves out the NDEF messages extra.
     */
    NdefMessage message;
    /**
     * The 1K layout of 16 sectors of 4 blocks, all zero to start. Every fourth block (3, 7, 11,
     * ...) is a sector trailer and never holds text.
     */
    final byte[][] blocks = new byte[64][16];

    private Chip(byte[] id, boolean mifare) {
        this.id = id;
        this.mifare = mifare;
    }

    static Chip ndef(String text) {
        Chip c = new Chip(new byte[]{0x04, 0x5A, 0x21, 0x7F}, false);
        c.message = text == null ? null : new NdefMessage(new NdefRecord[]{NdefRecord.createTextRecord("zh", text)});
        return c;
    }

    static Chip mifare(String text, Charset charset) {
        Chip c = new Chip(new byte[]{(byte) 0xA3, 0x19, 0x40, 0x0C}, true);
        // One zero byte is appended as the terminator that cardText stops at. For example, 20 text
        // bytes become 21: 16 go to block 20, and the last 4 plus the zero go to block 21.
        byte[] data = Arrays.copyOf(text.getBytes(charset), text.getBytes(charset).length + 1);
        // Text starts at block 20, the first block of sector 5, and skips trailers 23, 27 and so
        // on. Blocks 20 to 63 hold 33 data blocks, so text plus terminator must fit in 528 bytes.
        for (int block = 20, off = 0; off < data.length; block++) {
            if (block % 4 == 3) {
                continue;
            }
            // The last chunk copies only the bytes left; the rest of that block stays zero.
            System.arraycopy(data, off, c.blocks[block], 0, Math.min(16, data.length - off));
            off += 16;
        }
        return c;
    }

    /** The text stored from sector 5 on, up to the first 0 byte. */
    String cardText(Charset charset) {
        // Walks the same block order mifare() writes, so text round-trips. If no zero byte
        // appears, all 33 data blocks are returned.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int block = 20; block < 64; block++) {
            if (block % 4 == 3) {
                continue;
            }
            for (byte b : blocks[block]) {
                if (b == 0) {
                    return new String(out.toByteArray(), charset);
                }
                out.write(b);
            }
        }
        return new String(out.toByteArray(), charset);
    }

    String ndefText() throws Exception {
        // Reads only the first record, so the message must exist and hold a text record.
        NdefRecord r = message.getRecords()[0];
        byte[] p = r.getPayload();
        // In a text record's first payload byte, bit 7 is the UTF-16 flag and the low 6 bits give
        // the language-code length. For "zh" in UTF-8 the byte is 2, so the text starts at index
        // 3.
        int lang = p[0] & 0x3F;
        return new String(p, 1 + lang, p.length - 1 - lang, (p[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
    }

    Tag tag() {
        Bundle nfcA = new Bundle();
        // SAK 0x08 with ATQA 04 00 are the NFC-A values of a 1K MIFARE Classic card; MifareClassic
        // derives the card's type and size from the SAK.
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[]{0x04, 0x00});
        if (mifare) {
            // Service handle 1 and cookie 0, with this object as the tag service, so every
            // technology call on the Tag lands in the methods below.
            return new Tag(id, new int[]{NFC_A, MIFARE_CLASSIC}, new Bundle[]{nfcA, new Bundle()}, 1, 0, this);
        }
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        // Ndef.get reads the message, maximum size, card state and type from this bundle.
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 716);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        return new Tag(id, new int[]{NFC_A, NDEF}, new Bundle[]{nfcA, ndef}, 1, 0, this);
    }

    /** The NFC service hands the chip to the screen that holds the foreground dispatch. */
    void touch(AppHost host) {
        // The adapter shadow holds the pending intent from foreground dispatch, so touch() only
        // works after the screen has enabled dispatch.
        PendingIntent dispatch = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).getIntent();
        Intent found = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag()).putExtra(NfcAdapter.EXTRA_ID, id);
        if (message != null) {
            found.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        }
        try {
            // Sending fills the screen's pending intent with these extras, as the platform does
            // for a discovered tag; a cancelled intent fails the test.
            dispatch.send(RuntimeEnvironment.getApplication(), 0, found);
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // idle lets the screen handle the delivered intent before the caller checks anything.
        host.idle();
    }

    /** The phone has NFC, switched on or off. */
    static NfcAdapter phoneHasNfc(boolean on) {
        // Sets both the hardware flag and the package feature, so getDefaultAdapter returns an
        // adapter and a feature check also sees NFC.
        org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(adapter).setEnabled(on);
        return adapter;
    }

    // ---- the NFC service's calls on the chip

    @Override
    public int connect(int handle, int tech) {
        // Handle and technology are ignored; 0 is success, so connecting any technology works.
        return 0;
    }

    @Override
    public int reconnect(int handle) {
        return 0;
    }

    @Override
    public int[] getTechList(int handle) {
        return tag().getTechCodeList();
    }

    @Override
    public boolean isNdef(int handle) {
        // Only the NDEF chip reports NDEF; the MIFARE chip is reached through raw transceive.
        return !mifare;
    }

    @Override
    public boolean isPresent(int handle) {
        return true;
    }

    @Override
    public TransceiveResult transceive(int handle, byte[] cmd, boolean raw) {
        // Raw MIFARE commands. 0x60 and 0x61 authenticate with key A or B: the key sits at bytes 6
        // to 11, after the opcode, the block number and the 4-byte UID. Only the default key gets
        // result 0. 0x30 reads block cmd[1], 0xA0 writes bytes 2 to 17 into it, and any other
        // opcode returns a failure result.
        int op = cmd[0] & 0xFF;
        if (op == 0x60 || op == 0x61) {
            byte[] key = Arrays.copyOfRange(cmd, 6, 12);
            return new TransceiveResult(Arrays.equals(key, MifareClassic.KEY_DEFAULT) ? 0 : 1, new byte[0]);
        }
        if (op == 0x30) {
            // A copy is returned, so the caller cannot change the stored block through the result.
            return new TransceiveResult(0, blocks[cmd[1]].clone());
        }
        if (op == 0xA0) {
            // The block is replaced by a new array; a command shorter than 18 bytes leaves the
            // missing bytes zero.
            blocks[cmd[1]] = Arrays.copyOfRange(cmd, 2, 18);
            return new TransceiveResult(0, new byte[0]);
        }
        return new TransceiveResult(1, null);
    }

    @Override
    public NdefMessage ndefRead(int handle) {
        return message;
    }

    @Override
    public int ndefWrite(int handle, NdefMessage msg) {
        // Writes replace the stored message, so a later ndefRead, ndefText or tag() sees what the
        // app wrote.
        message = msg;
        return 0;
    }

    @Override
    public int ndefMakeReadOnly(int handle) {
        return 0;
    }

    @Override
    public boolean ndefIsWritable(int handle) {
        return true;
    }

    @Override
    public int formatNdef(int handle, byte[] key) {
        return 0;
    }

    @Override
    public Tag rediscover(int handle) {
        return tag();
    }

    @Override
    public int setTimeout(int technology, int timeout) {
        return 0;
    }

    @Override
    public int getTimeout(int technology) {
        return 0;
    }

    @Override
    public void resetTimeouts() {
    }

    @Override
    public boolean canMakeReadOnly(int ndefType) {
        return false;
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return 253;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return false;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        // Any cookie counts as current, so the Tag is never treated as out of date.
        return true;
    }
}

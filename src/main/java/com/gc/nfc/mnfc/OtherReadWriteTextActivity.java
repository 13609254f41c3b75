/*
 * Reads and writes text on NFC tags from a screen with an edit box and two buttons. onCreate fills
 * the box with sample text, sets up the adapter and builds a PendingIntent that sends tag intents
 * back to this same activity. onResume and onPause turn foreground dispatch on and off, so tags
 * reach onNewIntent, which stores the latest intent and Tag in fields. The buttons later act on
 * that stored intent according to its action: NDEF tags go through parseTextRecord,
 * createTextRecord and writeTag, and plain tag discoveries go to NfcUtils. MIFARE Classic helpers
 * read sectors into hex strings and write GB2312 text in 16-byte blocks, backed by hex and byte
 * conversions.
 */
package com.gc.nfc.mnfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gc.nfc.R;
import com.gc.nfc.mnfc.nfc.NfcManager;
import com.gc.nfc.utils.NfcUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OtherReadWriteTextActivity  extends AppCompatActivity {

    /**
     * Text taken from the edit box on each write click, trimmed, so whitespace-only input counts
     * as empty and is rejected.
     */
    private String mText = "";
    private EditText edit_01;
    private Button btn_01,btn_02;
    private NfcAdapter mNfcAdapter = null;
    /**
     * Used only by readNfc, whose text result becomes the prefix of the displayed output.
     */
    private NfcManager nfcMgr = new NfcManager();
    private PendingIntent mPendingIntent = null;
    /**
     * Set by onNewIntent from the EXTRA_TAG extra and passed to writeTag in the NDEF write branch.
     */
    private Tag detectedTag;
    /**
     * Reset to "" on every read click and appended to by readNfcTag, so the display shows only the
     * current click's text.
     */
    private String mTagText;
    private TextView mNfcText;
    /**
     * Default content put into the edit box, with fields separated by '§'.
     */
    public String  data1="24320C26-0371-4381-ADEE-3168A51A88B8§KDX170113003§GZKFQ00922§GZKFQ0092220200911113220§20200812113223§张三§36JZ02616§C30P8§11－25轴首层楼面§标准养护§";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the edit box is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_read_write_text);
        mNfcText = findViewById(R.id.tv_nfctext);
        edit_01=findViewById(R.id.edit_01);
        btn_01=findViewById(R.id.btn_01);
        btn_02=findViewById(R.id.btn_02);
        edit_01.setText(data1);
        // Sets mNfcAdapter, which onResume and onPause check for null before touching dispatch.
        NfcCheck();
        // SINGLE_TOP makes a scanned tag reuse the running instance through onNewIntent instead of
        // starting a new activity.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        btn_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTagText ="";
                // intent stays null until a tag has been seen; after that it keeps the last tag's
                // intent even once the tag is taken away.
                if (intent == null){
                    Toast.makeText(getApplicationContext(),"请将芯片贴近手机！",Toast.LENGTH_LONG).show();
                    return;
                }
                // The action decides how to read; a tech-only discovery is just logged and nothing
                // is shown.
                if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
                    Log.i("Nfc","ACTION_NDEF_DISCOVERED");
                    readNfcTag(intent);
                }else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
                    Log.i("Nfc","ACTION_TECH_DISCOVERED");
                } else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
                    Log.i("Nfc","ACTION_TAG_DISCOVERED");
                   String nfc= NfcUtils.readNfc(OtherReadWriteTextActivity.this,intent);
                        // Concatenating with "" turns a null result into the text "null" instead
                        // of failing.
                        mNfcText.setText(""+nfc);
                } else {
                    Log.i("Nfc","非标准");
                }
            }
        });
        btn_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mText = edit_01.getText().toString().trim();
                if (intent == null){
                    Toast.makeText(getApplicationContext(),"请将芯片贴近手机！",Toast.LENGTH_LONG).show();
                    return;
                }
                // Checked after the null-intent test, so with no tag the user sees the
                // bring-chip-near message first.
                if (mText.length() == 0) {
                    Toast.makeText(getApplicationContext(),"请输入要写入芯片的信息！",Toast.LENGTH_LONG).show();
                    return;
                }
                if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
                    Log.i("Nfc","ACTION_NDEF_DISCOVERED");
                    // A single text record; writeTag uses detectedTag captured in onNewIntent, not
                    // the intent itself.
                    NdefRecord record = createTextRecord(mText);
                    NdefMessage message = new NdefMessage(new NdefRecord[] { record });
                    if (writeTag(message, detectedTag)) {
                        Toast.makeText(OtherReadWriteTextActivity.this, "写入成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OtherReadWriteTextActivity.this, "写入失败", Toast.LENGTH_SHORT).show();
                    }
                }else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
                    Log.i("Nfc","ACTION_TECH_DISCOVERED");
                } else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
                    Log.i("Nfc","ACTION_TAG_DISCOVERED");
                    NfcUtils.writeData4(intent,5,mText,"NFCsucceed", OtherReadWriteTextActivity.this);
                } else {
                    Log.i("Nfc","非标准");
                }
            }
        });
    }

    /**
     * 检查NFC模块是否开启
     */
    private void NfcCheck() {
        // Null on devices without NFC; the method then returns and the field stays null.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            Toast.makeText(this,"NFC功能不存在！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mNfcAdapter.isEnabled()) {
            // Opens the system NFC settings so the user can switch NFC on; foreground dispatch is
            // still only enabled in onResume.
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }else{
            Toast.makeText(this,"NFC功能已开启！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 在onResume时注册几个NfcAdapter。使我们的应用能比其他已注册这些nfc事
     * 件的应用有优先权去处理intent。当我们的程序前台NFC触发的时候，会暂
     * 停其他的NFC事件的订阅。减少了冲突。
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mNfcAdapter != null) {
            // Null filters and tech lists mean every tag discovered while this activity is in
            // front is delivered to it.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }
    /**
     * 在onPause时，会马上执行调用disableForegroundDispatch这个方法，
     * 因为这个方法必须在Activity执行onPause时调用，否则会因为该activity 没在前台而抛出一个异常。
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }
    private Intent intent;
    /**
     * 在onNewIntent方法中获取从标签传来的Intent。
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Kept for the button handlers; detectedTag becomes null if the intent carries no tag
        // extra.
        this.intent = intent;
        detectedTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Log.e("Nfc11",""+intent.getAction());
    }
    private List<String> list;
    private StringBuffer sb;
    private String result;
    /**
     * Reads MIFARE Classic memory and shows it as text: an optional nfcMgr prefix plus '§', then
     * every readable block collected as hex, filtered, joined and decoded as GB2312.
     */
    private void readNfc(Intent intent) {
        if (intent == null){
            Toast.makeText(getApplicationContext(),"读取中",Toast.LENGTH_SHORT).show();
            return;
        }
        result="";
        mNfcText.setText("");
        try {
            // Any exception is ignored, leaving result as "" with no '§' separator.
            result = nfcMgr.readTag(intent)+"§";
        } catch (Exception e) {
        }
        // Keys are sector numbers as strings.
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        MifareClassic mfc = MifareClassic.get(tag);
        list = new ArrayList<>();
        // Tags that are not MIFARE Classic skip the sector loop and reach the formatting step with
        // an empty list.
        if(null != mfc) {
            try{
                mfc.connect();
                boolean auth = false;
                // auth ends up true if at least one sector opened with either key.
                int secCount = mfc.getSectorCount();
                for(int j = 0; j<secCount; j++){
                    byte[] KEYA={(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
                    byte[] KEYB={(byte)0xFF,(byte)0xFF,(byte)0XFF,(byte)0xFF,(byte)0XFF,(byte)0xFF};
                    boolean isOpenA = mfc.authenticateSectorWithKeyA(j, KEYA);
                    if (isOpenA) {
                        auth = true;
                        // sectorToBlock gives the sector's first absolute block, e.g. with 4
                        // blocks per sector, sector 2 starts at block 8 and blocks 8 to 11 are
                        // read.
                        int bCount = mfc.getBlockCountInSector(j);
                        int bIndex = mfc.sectorToBlock(j);
                        for(int g=0;g<bCount;g++){
                            byte[] data = mfc.readBlock(bIndex+g);
                            // Each 16-byte block becomes 32 lowercase hex characters.
                            list.add(byteToString(data));
                            }
                        }else{
                            boolean isOpenB = mfc.authenticateSectorWithKeyA(j, KEYB);
                            if (isOpenB) {
                                auth = true;
                                int bCount = mfc.getBlockCountInSector(j);
                                int bIndex = mfc.sectorToBlock(j);
                                for(int g=0;g<bCount;g++){
                                    byte[] data = mfc.readBlock(bIndex+g);
                                    list.add(byteToString(data));
                                }
                            }
                        }
                    map.put(j+"", list);
                    }
                    if(auth){
                        String bindtip = map.size()+"";
                        Log.e("TAG", bindtip);
                    }else{
                        // False auth means no sector opened; exceptions such as losing the tag
                        // mid-read are shown as a toast instead.
                        Toast.makeText(getApplicationContext(),"验证失败",Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                finally {
                    try {
                        // Closing in finally releases the tag connection whether reading succeeded
                        // or failed.
                        mfc.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            sb = new StringBuffer();
            // The first 20 collected blocks are skipped, e.g. sectors 0 to 4 when sectors hold 4
            // blocks each.
            for(int i = 0;i<list.size();i++){
                if (i>19){
                    // The two strings match the all-zero padding blocks and the last-block content
                    // that writeData writes, so those blocks are left out of the text.
                    if(!"00000000000000000000000000000000".equals(list.get(i)) && !"000000000000ff078069ffffffffffff".equals(list.get(i))){
                        sb.append(list.get(i));
                    }
                }
            }
            Toast.makeText(this,"读取成功！",Toast.LENGTH_SHORT).show();
            Gson gson = new Gson();
            Log.i("Nfc111", gson.toJson(list));
            Log.i("Nfc112", result+byteToString(sb.toString()));
            // The joined hex is turned back into bytes and decoded as GB2312 before display.
            mNfcText.setText(result+byteToString(sb.toString()));
        }
    /**
     * Each byte gives two hex digits, high nibble first; masking with 0x0F removes the sign bits,
     * so 0xAB (-85) gives 'a' then 'b', which is "ab". Returns null for null or empty input.
     */
    public static String byteToString(byte[] in) {
        StringBuilder out = new StringBuilder();

        if (in == null || in.length <= 0) {
        return null;
    }
         char[] pp= new char[2];
        for (int i = 0; i < in.length; i++) {
            pp[0] = Character.forDigit((in[i] >>> 4) & 0x0F, 16);
            pp[1] = Character.forDigit(in[i] & 0x0F, 16);
            System.out.println(pp);
            out.append(pp);
        }

        return out.toString();
    }
    /**
     * Decodes a hex string as GB2312 text, e.g. "4142" gives the bytes 0x41 0x42, which read as
     * "AB"; returns null if the charset is unavailable.
     */
    public static String byteToString(String in) {
        String str ="";
        byte[] bb=new byte[0];
            try {
                bb =stringToBytes(in);
                str=new String(bb,"GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                str = null;
            }

        System.out.println("==== "+str);

        return str;
    }
   private static byte[] stringToBytes(String data){
        // Integer division drops an odd trailing character: "4142F" yields 2 bytes. A pair that is
        // not valid hex leaves 0 in its byte.
        int length=data.length()/2;
        byte[] bb=new byte[length];
        for(int i=0;i<length;i++){
            int start=i*2;
            int end=start +2;
            try {
                bb[i]=(byte)(Integer.parseInt(data.substring(start,end),16));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return bb;
   }
   /**
    * Writes nfctext as GB2312 bytes in 16-byte chunks, starting at sector secterId. In each opened
    * sector, the blocks before the last get the next chunk or zero padding, and the last block
    * gets change. Stops with a toast at the first sector that neither key opens.
    */
   public void writeData(Intent intent, int secterId, String nfctext, String message){
       if (intent == null){
           Toast.makeText(getApplicationContext(),"写入中",Toast.LENGTH_SHORT).show();
           return;
       }
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
       MifareClassic mif = MifareClassic.get(tag);
       // Layout: bytes 0 to 5 copied from KEYA, bytes 6 to 9 fixed, bytes 10 to 15 copied from
       // keyB.
       byte[] change=new byte[16];//访问控制和权限
       // Despite its name, this is a 16-byte all-zero block written as padding, not a key.
       byte[] keyA = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};//区域数据
       byte[] keyB = new byte[]{(byte) 0xFF,(byte) 0xFF,(byte) 0XFF, (byte) 0xFF, (byte) 0XFF, (byte) 0xFF };//密码
       byte[] KEYA = new byte[]{(byte) 0x00, (byte) 0x00,(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};//密码
           if (null != mif) {
               try {
                   mif.connect();
                   int secCount = mif.getSectorCount();
                   byte[] bytes = nfctext.getBytes("GB2312");
                   List<Byte> bytelist=new ArrayList<Byte>();
                   for (byte b : bytes) {
                       bytelist.add(b);
                   }
                   // Chunks of 16, so only the last chunk can be shorter.
                   List<List<Byte>> lists = getList(bytelist, 16);

                   for (int x = 0; x < 6; x++) {
                       change[x] =KEYA[x];//(0-5)
                   }
                   change[6] = (byte) 0xFF;
                   change[7] = (byte) 0x07;
                   change[8] = (byte) 0x80;
                   change[9] = 0x69;
                   // keyb
               for (int x = 0; x < 6; x++) {//10-15
                   change[x + 6 + 4] = keyB[x];
               }
                   Log.e("Nfc1066",byteToString(Arrays.copyOfRange(change, 6, 10)));
                   // Index of the next chunk; it carries across sectors so the text continues into
                   // the next opened sector.
                   int l=0;
                   boolean isOpen;

                   for (int i = secterId; i < secCount; i++) {
                       isOpen = mif.authenticateSectorWithKeyA(i, keyB);
                       if (isOpen) {
                           int blockCount = mif.getBlockCountInSector(i);
                           int bIndex = mif.sectorToBlock(i);
                           // blockCount-1 leaves the sector's last block out of the data loop.
                           for (int n=0;n<blockCount-1;n++){
                               if(l<=lists.size()-1){
                                   Log.e("Nfc104",i+"--"+lists.get(l));
                                   // A short final chunk fills only the first slots of the
                                   // 16-element array, and toPrimitives turns the null slots into
                                   // 0. For 20 bytes, the second block is 4 text bytes followed by
                                   // 12 zeros.
                                   Byte[] bytes2=new Byte[16];
                                   mif.writeBlock(bIndex + n, toPrimitives(lists.get(l).toArray(bytes2)));
                                   l++;
                                   Log.e("Nfc103",i+"--"+n);
                               }else {
                                   mif.writeBlock(bIndex +n, keyA);
                               }
                               mif.writeBlock(bIndex+ blockCount -1, change);
                           }
                         } else {
                           boolean isOpen2 = mif.authenticateSectorWithKeyA(i, KEYA);
                           if(isOpen2){
                               int blockCount = mif.getBlockCountInSector(i);
                               int bIndex = mif.sectorToBlock(i);
                               for (int n=0;n<blockCount-1;n++){
                                   if(l<=lists.size()-1){
                                       Log.e("Nfc104",i+"--"+lists.get(l));
                                       Byte[] bytes3=new Byte[16];
                                       mif.writeBlock(bIndex + n, toPrimitives(lists.get(l).toArray(bytes3)));
                                       l++;
                                       Log.e("Nfc103",i+"--"+n);
                                   }else {
                                       mif.writeBlock(bIndex +n, keyA);
                                   }
                                   mif.writeBlock(bIndex+ blockCount -1, change);
                               }
                           }else  {
                               Toast.makeText(this,"密码验证失败！",Toast.LENGTH_SHORT).show();
                               // Returning here leaves earlier sectors already written; finally
                               // still closes the connection.
                               return;
                           }
                         }
                       }

                       // Success is reported only when every chunk was placed; text longer than
                       // the remaining sectors gets no toast.
                       if (l==lists.size()){
                           Toast.makeText(this,"写入成功！",Toast.LENGTH_SHORT).show();
                       }
               }catch (Exception e) {
                   e.printStackTrace();
                   Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
               }finally {
                   if(mif!=null)
                       try {
                           mif.close();
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
               }
           }
   }
    /**
     * Splits clist into consecutive sublist views of up to count elements. With size 20 and count
     * 16, the first branch runs x = 0 and 1, giving [0,16) then [16,20). Size 32 gives two full
     * chunks through the second branch, and size 0 gives an empty list.
     */
    private static List<List<Byte>> getList(List<Byte> clist, int count){
        List<List<Byte>> cList = new ArrayList<>();
        System.out.println(clist.toString());
        if(clist.size()%count!=0){
            for (int x = 0; x <clist.size()/count+1; x++) {
                int startIndex = x*count;
                int endIndex = startIndex + count;
                if (endIndex < clist.size()) {
                    cList.add( clist.subList(startIndex, endIndex));
                } else if (endIndex > clist.size()) {
                    cList.add(clist.subList(startIndex, clist.size()));
                } else if(clist.size()<count){
                    cList.add(clist.subList(0, clist.size()));
                }
            }
        }else if(clist.size()%count==0){
            for (int x = 0; x <clist.size()/count; x++) {
                int startIndex = x*count;
                int endIndex = startIndex + count;
                if (endIndex <= clist.size()) {
                    cList.add(clist.subList(startIndex, endIndex));
                } else if (endIndex > clist.size()) {
                    cList.add(clist.subList(startIndex, clist.size()));
                } else if(clist.size()<count){
                    cList.add(clist.subList(0, clist.size()));
                }
            }
        }
        for(int i = 0;i<cList.size();i++){
            System.out.println(""+cList.get(i).toString());
        }
        return cList;
    }

    /**
     * Unboxes element by element; null elements become 0.
     */
    public  byte[] toPrimitives(Byte[] oBytes)
    {
        byte[] bytes = new byte[oBytes.length];

        for(int i = 0; i < oBytes.length; i++) {
            if (oBytes[i] != null) {
                bytes[i] = oBytes[i];
            }
        }
        return bytes;
    }

   /**
    * Shows the text of the first record in the first NDEF message carried by the intent.
    */
   private void readNfcTag(Intent intent) {
        String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action))
        {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs = null;
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];

                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                    int size = msgs[i].toByteArray().length;
                }
            }
            if(msgs != null) {
                try {
                    // A non-text record gives null, which += appends as "null". Indexing or
                    // decoding failures show the read-failed toast.
                    String tagText = parseTextRecord(msgs[0].getRecords()[0]);
                    mTagText += tagText;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"读取失败！",Toast.LENGTH_SHORT).show();

                }
            }
        }
        // Runs even when the action is not NDEF, showing whatever mTagText holds.
        mNfcText.setText(mTagText);
    }

    /**
     * Bit 7 of the status byte picks UTF-8 or UTF-16, and the low 6 bits give the language code
     * length. A payload of 0x02 'z' 'h' 'a' gives UTF-8, a length of 2 and the text "a". Returns
     * null for records that are not well-known text, and any decoding error becomes an
     * IllegalArgumentException without a message.
     */
    public static String parseTextRecord(NdefRecord ndefRecord){


        if (ndefRecord.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
            return null;
        }
        if (!Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT))
        {
            return null;
        }
        try {
            byte[] payload = ndefRecord.getPayload();
            String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
            int languageCodeLength = payload[0] & 0x3F;

            String languageCode = new String(payload, 1, languageCodeLength, "US-ASCII");
            String text = new String(payload, languageCodeLength + 1,
                    payload.length - languageCodeLength - 1, textEncoding);
            return text;

        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
    }


    /**
     * 创建NDEF文本数据
     */
    public static NdefRecord createTextRecord(String text) {
        // Locale.CHINA's language is "zh", so langBytes has 2 bytes.
        byte[] langBytes = Locale.CHINA.getLanguage().getBytes(Charset.forName("US-ASCII"));
        //将要写入的文字以UTF_8格式进行编码
        byte[] textBytes = text.getBytes(Charset.forName("UTF-8"));
        //由于已经确定文本的格式编码为UTF_8，所以直接将payload的第1个字节（资料称状态字节）的第7位置0（创建payload时默认已置0）：
        int utfBit = 0;

        //状态字节（status）定义如下：bit7是同地址的编码格式，很好理解，0表示UTF-8，1表示UTF-16
        //bit6是保留位，buff5~bit0是语言码的长度(2)
        char status = (char) (utfBit + langBytes.length);

        //将: 状态byte := 语言编码长度 + 语言编码 + 文本编码后的数据
        byte[] data = new byte[1 + langBytes.length + textBytes.length];

        // With utfBit 0 and 2 language bytes, the status is 2. For "ab" the payload is
        // [2,'z','h','a','b'], 5 bytes.
        data[0] = (byte) status;
        //将  语言编码  拷贝到  payload[1...length of IANA encoding code]
        System.arraycopy(langBytes, 0, data, 1, langBytes.length);
        // 将  文本编码后的数据 拷贝到 payload：
        System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);

        //最终，我们得到了一个符合Text RTD要求的payload：
        NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN,NdefRecord.RTD_TEXT, new byte[0], data);
        return record;
    }

    /**
     * 写 NDEF 消息
     */
    public static boolean writeTag(NdefMessage message, Tag tag) {
        Ndef ndef = null;
        try {
            ndef = Ndef.get(tag);
            ndef.connect();
            ndef.writeNdefMessage(message);
            return true;
        }catch (Exception e){
            return false;
        }finally {
            if (ndef != null) {
                try {
                    ndef.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

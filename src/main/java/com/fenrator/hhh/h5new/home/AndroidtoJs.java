/*
 * Connects JavaScript running in a WebView to native Android features. Each @JavascriptInterface
 * method takes its arguments from the page, may first write shared state, and then starts a native
 * Activity, sends a broadcast or returns a string. Many methods store a token under the "webtoken"
 * preference and replace Constants.APIURL with a page-supplied address, keeping the previous value
 * in Constants.oldAPIURL. These writes come before startActivity, so the launched screen already
 * sees them. Results return through request codes on the hosting Activity or through "GETDATA"
 * broadcasts, and one SerialPort, built lazily by doDiscoveryBT, is shared by every Bluetooth
 * method.
 */
package com.fenrator.hhh.h5new.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.fenrator.hhh.h5new.LoginActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.baiduface.Face1Activity;
import com.fenrator.hhh.h5new.home.baiduface.Face2Activity;
import com.fenrator.hhh.h5new.home.nfc.NfcActivity;
import com.fenrator.hhh.h5new.home.nfc.NfcJZwriteActivity;
import com.fenrator.hhh.h5new.home.officeview.OfficeWebActivity;
import com.fenrator.hhh.h5new.home.photo.FileChoiceActivity;
import com.fenrator.hhh.h5new.home.photo.PhotoChoiceActivity;
import com.fenrator.hhh.h5new.home.ixridor.CustomPhotoActivity;
import com.fenrator.hhh.h5new.home.ixridor.MyPhotoActivity;
import com.fenrator.hhh.h5new.home.qrCode.Defined2Activity;
import com.fenrator.hhh.h5new.home.todo.NoticeActivity;
import com.fenrator.hhh.h5new.home.todo.TodoActivity;
import com.fenrator.hhh.h5new.home.vedio.PreviewActivity;
import com.fenrator.hhh.h5new.home.vedio.PreviewM3U8Activity;
import com.fenrator.hhh.h5new.home.vedio.PreviewNewActivity;
import com.fenrator.hhh.h5new.home.vedio.RecordVideoActivity;
import com.fenrator.hhh.h5new.me.authentication.AuthenticationResult2Activity;
import com.fenrator.hhh.h5new.me.authentication.AuthenticationResultActivity;
import com.fenrator.hhh.h5new.me.authentication.IDCardActivity;
import com.fenrator.hhh.h5new.modeltwo.BookActivity;
import com.fenrator.hhh.h5new.modeltwo.HomeAppActivity;
import com.fenrator.hhh.h5new.modeltwo.MeActivity;
import com.fenrator.hhh.h5new.modeltwo.TalkActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.responsebean.BlueToothBean;
import com.fenrator.hhh.h5new.tools.BadgeUtil;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.DownloadUtil;
import com.fenrator.hhh.h5new.tools.NetUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.h5new.tools.UIUtils;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.gc.nfc.mnfc.OtherReadNfcActivity;
import com.gc.nfc.mnfc.OtherWriteNfcActivity;
import com.google.gson.Gson;
import com.syvozo.btserialport.DiscoveryActivity;
import com.syvozo.btserialport.SerialPort;
import com.syvozo.btserialport.SerialPortBuilder;
import com.tencent.smtt.sdk.QbSdk;

import demo.Qr2PortraitActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;

import ixridor.Camera6Activity;

public class AndroidtoJs {
    /**
     * Hosting Activity. Every launch, finish, broadcast and content-resolver call goes through it,
     * and the NFC and map methods cast it to ActivityWebView or ActivityWebView2.
     */
    Activity context;

    public AndroidtoJs(Activity context) {
        this.context = context;
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void back() {
        // Finishing the host closes the page that made the call. The log line still runs
        // afterwards, because finish only schedules the close.
        context.finish();
        Log.d("CD", "back");
    }

    /**
     * 打开自带照相机
     */
    @JavascriptInterface
    public void markphoto(int photoType) {
        // Only the photo type is passed here. The two-argument overload adds an address as well.
        Intent intent = new Intent(context, MyPhotoActivity.class);
        intent.putExtra("PhotoType", photoType);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void markphoto(int photoType, String number)
    {
     // An empty or null location string stops the call: the user sees a toast and the camera is
     // never opened.
     if (TextUtils.isEmpty(number))
     {
         TostUtil.show("未获取到位置信息！");
         return;
     }
        Intent intent = new Intent(context, MyPhotoActivity.class);
        intent.putExtra("PhotoType", photoType);
        // The second argument is passed on under the "Address" extra, whatever its parameter name
        // suggests.
        intent.putExtra("Address", number);
        context.startActivity(intent);
    }


    /**
     * 打开自带相册
     */
    @JavascriptInterface
    public void photo(int photoType) {
        Intent intent = new Intent(context, PhotoChoiceActivity.class);
        intent.putExtra("PhotoType", photoType);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void photo(int photoType, int photoNum) {
        // photoNum is forwarded as "PhotoNum". The one-argument overload leaves this extra unset.
        Intent intent = new Intent(context, PhotoChoiceActivity.class);
        intent.putExtra("PhotoType", photoType);
        intent.putExtra("PhotoNum", photoNum);
        context.startActivity(intent);
    }

    /**
     * 打开自带相册
     */
    @JavascriptInterface
    public void photo(int photoType, int photoNum, String email) {
        // Only a non-empty email overwrites the stored "webtoken", so an empty argument keeps
        // whichever token was saved before.
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        Intent intent = new Intent(context, PhotoChoiceActivity.class);
        intent.putExtra("PhotoType", photoType);
        intent.putExtra("PhotoNum", photoNum);
        context.startActivity(intent);
    }

    /**
     * 打开自带相册
     */
    @JavascriptInterface
    public void photo(int photoType, int photoNum, String email, String apiUrl) {
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        if (!TextUtils.isEmpty(apiUrl)) {
            // The current APIURL is copied into oldAPIURL before it is replaced. A second call
            // therefore copies the first call's apiUrl into oldAPIURL, not the address that was in
            // use before either call.
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, PhotoChoiceActivity.class);
        intent.putExtra("PhotoType", photoType);
        intent.putExtra("PhotoNum", photoNum);
        context.startActivity(intent);
    }

    /**
     *
     * @param openPhoto   1 默认相机，2 默认相册
     * @param email       令牌
     * @param apiUrl      文件上传地址
     * @param aiUrl       AI地址
     */
    @JavascriptInterface
    public void photoAI(int openPhoto, String scanCodeUrl, String email, String apiUrl, String aiUrl) {
        // Requires both an AI address and an upload address, then hands the scan parameters and
        // token to Qr2PortraitActivity for a result.
        Log.d("CD", openPhoto + "back" + scanCodeUrl + apiUrl + "||" + aiUrl);
        // aiUrl is checked first, then apiUrl. Either one being empty shows its own toast and
        // returns before any preference or Constants field is touched.
        if (TextUtils.isEmpty(aiUrl)) {
            TostUtil.show("请传入AI识别地址");
            return;
        }
        if (TextUtils.isEmpty(apiUrl)) {
            TostUtil.show("请传入文件上传地址");
            return;
        }
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        // The swap is unconditional here because apiUrl has already been checked to be non-empty.
        Constants.oldAPIURL = Constants.APIURL;
        Constants.APIURL = apiUrl;
        Intent intent = new Intent(context, Qr2PortraitActivity.class);
        intent.putExtra("params", scanCodeUrl);
        intent.putExtra("aiUrl", aiUrl);
        intent.putExtra("fileUrl", apiUrl);
        // The raw email goes into "token" even when it is empty, although the preference above is
        // written only for a non-empty value.
        intent.putExtra("token", email);
        // Only 1 and 2 set "open". Any other value leaves the extra out: openPhoto 0, for example,
        // starts the screen without choosing between camera and album.
        if (openPhoto == 1) {
            intent.putExtra("open", true);//默认相机
        } else if (openPhoto == 2) {
            intent.putExtra("open", false);//默认相册
        }
        // Request code 103 is also used by photoAINew.
        context.startActivityForResult(intent, 103);
    }

    /**
     *
     * @param email       令牌
     * @param apiUrl      文件上传地址
     * @param aiUrl       AI地址
     */
    @JavascriptInterface
    public void photoAINew(String type, String scanCodeUrl, String email, String apiUrl, String aiUrl, boolean gb) {
        Log.e("TAG", type + "");
        Log.e("TAG", scanCodeUrl + "");
        Log.e("TAG", apiUrl + "");
        Log.e("TAG", aiUrl + "");
        // Here only aiUrl is mandatory. An empty apiUrl leaves both APIURL and oldAPIURL as they
        // were.
        if (TextUtils.isEmpty(aiUrl)) {
            TostUtil.show("请传入AI识别地址");
            return;
        }
        if (!TextUtils.isEmpty(apiUrl))
        {
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, Camera6Activity.class);
        intent.putExtra("params", scanCodeUrl);
        intent.putExtra("aiUrl", aiUrl);
        intent.putExtra("token", email);
        intent.putExtra("type", type);
        // The address, latitude and longitude are read from App at launch time and sent under the
        // keys "adress", "lat" and "lg", exactly as spelled.
        intent.putExtra("adress", App.getAdress());
        intent.putExtra("lat", App.getLat());
        intent.putExtra("lg", App.getLng());
        // The boolean gb travels as "codeCheck".
        intent.putExtra("codeCheck", gb);
        context.startActivityForResult(intent, 103);
    }


    /**
     * Does the same as the four-argument photo(), and also sets the "Mini" extra to true.
     */
    @JavascriptInterface
    public void miniphoto(int photoType, int photoNum, String email, String apiUrl) {
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, PhotoChoiceActivity.class);
        intent.putExtra("PhotoType", photoType);
        intent.putExtra("PhotoNum", photoNum);
        intent.putExtra("Mini", true);
        context.startActivity(intent);
    }

    /**
     * 调所相机
     */
    @JavascriptInterface
    public void takephoto(int isFrontCard) {
        // isFrontCard 0 selects back.jpg with content type IDCardBack. Every other value, such as
        // 1 or -1, selects front.jpg with IDCardFront. Both files sit in the app's private files
        // directory under fixed names.
        Intent intent = new Intent(context, CameraActivity.class);
        if (isFrontCard == 0) {
            intent.putExtra("outputFilePath", new File(context.getFilesDir(), "back.jpg").getAbsolutePath());
            intent.putExtra("contentType", "IDCardBack");
        } else {
            intent.putExtra("outputFilePath", new File(context.getFilesDir(), "front.jpg").getAbsolutePath());
            intent.putExtra("contentType", "IDCardFront");
        }
        // The capture result comes back with request code 105, which all three takephoto overloads
        // share.
        context.startActivityForResult(intent, 105);
    }

    @JavascriptInterface
    public void takephoto(int isFrontCard, String apiUrl) {
        // Saves the old address and switches the upload address before the camera opens, so the
        // upload that follows uses apiUrl.
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, CameraActivity.class);
        if (isFrontCard == 0) {
            intent.putExtra("outputFilePath", new File(context.getFilesDir(), "back.jpg").getAbsolutePath());
            intent.putExtra("contentType", "IDCardBack");
        } else {
            intent.putExtra("outputFilePath", new File(context.getFilesDir(), "front.jpg").getAbsolutePath());
            intent.putExtra("contentType", "IDCardFront");
        }
        context.startActivityForResult(intent, 105);
    }

    @JavascriptInterface
    public void takephoto(int isFrontCard, String apiUrl, String email) {
        // The only takephoto overload that also stores a token.
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, CameraActivity.class);
        // "Mini" is set before the card side is chosen. No other takephoto overload sets it.
        intent.putExtra("Mini", true);
        if (isFrontCard == 0) {
            intent.putExtra("outputFilePath", new File(context.getFilesDir(), "back.jpg").getAbsolutePath());
            intent.putExtra("contentType", "IDCardBack");
        } else {
            intent.putExtra("outputFilePath", new File(context.getFilesDir(), "front.jpg").getAbsolutePath());
            intent.putExtra("contentType", "IDCardFront");
        }
        context.startActivityForResult(intent, 105);
    }

    /**
     * 录制视频
     */
    @JavascriptInterface
    public void vedio() {
        // Starts recording with no extras and no change to the upload address.
        Intent intent = new Intent(context, RecordVideoActivity.class);
        context.startActivity(intent);
    }


    /**
     * 录制视频
     */
    @JavascriptInterface
    public void vedio(String apiUrl) {
        // Same as vedio(), except that a non-empty apiUrl first replaces APIURL and the old value
        // is kept in oldAPIURL.
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, RecordVideoActivity.class);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void minivedio(String email,String apiUrl) {
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, RecordVideoActivity.class);
        // The only difference from vedio(String) is the stored token and the "Mini" flag.
        intent.putExtra("Mini",true);
        context.startActivity(intent);
    }

    /**
     * 位置
     */
    @JavascriptInterface
    public void locate() {
        // ScreenUtil.isOPen gates on GPS. App is asked to start locating, and the coordinates it
        // currently holds are broadcast under the action "GETDATA".
        if (ScreenUtil.isOPen(context)) {
            App.getInstance().startLocationXY();
            Intent intent = new Intent("GETDATA");
            // The fields are joined with no separator. For example, Latitude 30.5 and Longitude
            // 114.3 give "Lat=30.5Lgt=114.3".
            intent.putExtra("DATA", "Lat=" + App.getInstance().Latitude + "Lgt=" + App.getInstance().Longitude);
            context.sendBroadcast(intent);
        } else {
            TostUtil.show("请检查手机GPS是否打开！");
        }

    }

    /**
     * 位置
     */
    @JavascriptInterface
    public String locatenew() {
        // Same gate as locate(), but the string goes straight back to the page and ends with
        // "Address=" followed by App.address.
        if (ScreenUtil.isOPen(context)) {
            App.getInstance().startLocationXY();
            return "Lat=" + App.getInstance().Latitude + "Lgt=" + App.getInstance().Longitude + "Address=" + App.address;
        } else {
            TostUtil.show("请检查手机GPS是否打开！");
        }
        // With GPS off, the caller gets the empty string, and the user has already seen the toast.
        return "";
    }

    /**
     * 扫一扫
     */
    @JavascriptInterface
    public void scanCode() {
        Intent intent = new Intent(context, Defined2Activity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void scanCode(boolean dojson) {
        // dojson is forwarded unchanged to the scan screen. The no-argument overload sends no such
        // extra.
        Intent intent = new Intent(context, Defined2Activity.class);
        intent.putExtra("dojson", dojson);
        context.startActivity(intent);
    }


    /**
     * NFC
     */
    @JavascriptInterface
    public void NFC() {
        // Opens the NFC screen without a result callback, unlike readNFC, which uses request code
        // 100.
        Intent intent = new Intent(context, NfcActivity.class);
        context.startActivity(intent);
    }

    /**
     * 百度人脸比对
     */
    @JavascriptInterface
    public void baiduFace() {
        // Only records APIURL into oldAPIURL and leaves APIURL unchanged, so when Face1Activity
        // starts, both fields hold the same address.
        Constants.oldAPIURL = Constants.APIURL;
        Intent intent = new Intent(context, Face1Activity.class);
        context.startActivity(intent);
    }

    /**
     * js调研地址小程序--百度人脸比对
     */
    @JavascriptInterface
    public void minibaiduFace(String email,String apiUrl) {
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        // Starts the same comparison screen as baiduFace, with the "Mini" flag set. oldAPIURL is
        // updated only when a new apiUrl is given.
        Intent intent = new Intent(context, Face1Activity.class);
        intent.putExtra("Mini",true);
        context.startActivity(intent);
    }

    /**
     * 百度AI人脸比对
     */
    @JavascriptInterface
    public void baiduAIFace() {
        // No extras and no change to the token or upload address.
        Intent intent = new Intent(context, Face2Activity.class);
        context.startActivity(intent);
    }

    /**
     * 新开webview
     */
    @JavascriptInterface
    public void newWebActivity(String url, String apiUrl, String showTitleBar) {
        // A non-empty apiUrl replaces the upload address before the new WebView screen opens.
        // showTitleBar travels as a String, not a boolean.
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, ActivityWebView.class);
        intent.putExtra("URL", url);
        intent.putExtra("showTitle", showTitleBar);
        context.startActivity(intent);
    }


    /**
     * 退出登录
     */
    @JavascriptInterface
    public void loginOut() {
        // Clears the login state: companyId, token and password are blanked, ischeck and newVerson
        // become false, isnew becomes true, and the two cached data entries are deleted before the
        // login screen opens.
        PrefUtils.putString(App.getInstance(), "companyId", "");
        PrefUtils.putString(App.getInstance(), "token", "");
        PrefUtils.putString(context, "password", "");
        PrefUtils.putBoolean(context, "ischeck", false);
        PrefUtils.putBoolean(App.getInstance(), "newVerson", false);
        PrefUtils.putBoolean(App.getInstance(), "isnew", true);
        CDUtil.deleteDataCache("LoginDate");
        CDUtil2.deleteDataCache("homeWebDate");
        final Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back on the login screen
        // cannot return to pages from the signed-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(intent);
        context.startActivity(intent);
        // Also finishes the host, so it closes even if it was not removed from the task.
        context.finish();
    }


    /**
     * 播放RTSP视频
     */
    @JavascriptInterface
    public void playRtsp(String url) {
        // An empty or null url only shows a toast. Otherwise the stream address goes to
        // PreviewActivity.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            TostUtil.show("播放链接不存在！");
        }

    }

    @JavascriptInterface
    public void playRtsp(String url, String pk, String linkUrl, String serverurl) {
        // pk, linkUrl and serverurl are checked in that order, and url last. Each failure returns
        // after its own toast, so only the first missing value is reported.
        if (TextUtils.isEmpty(pk)) {
            TostUtil.show("pk不能为空！");
            return;
        }
        if (TextUtils.isEmpty(linkUrl)) {
            TostUtil.show("linkUrl不能为空！");
            return;
        }
        if (TextUtils.isEmpty(serverurl)) {
            TostUtil.show("服务器地址不能为空！");
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // With the extra parameters, playback moves to PreviewNewActivity instead of
            // PreviewActivity.
            Intent intent = new Intent(context, PreviewNewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("pk", pk);
            intent.putExtra("linkUrl", linkUrl);
            intent.putExtra("serverurl", serverurl);
            context.startActivity(intent);
        } else {
            TostUtil.show("播放链接不存在！");
        }

    }

    /**
     * M3U8
     */
    @JavascriptInterface
    public void playM3u8(String url) {
        // The one-argument form sends only the url, with no "iscontrol" flag.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, PreviewM3U8Activity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            TostUtil.show("播放链接不存在！");
        }
    }


    /**
     * Uses the same checks in the same order as the four-argument playRtsp, but keeps
     * PreviewM3U8Activity and adds "iscontrol".
     */
    @JavascriptInterface
    public void playM3u8(String url, String pk, String linkUrl, String serverurl) {
        if (TextUtils.isEmpty(pk)) {
            TostUtil.show("pk不能为空！");
            return;
        }
        if (TextUtils.isEmpty(linkUrl)) {
            TostUtil.show("linkUrl不能为空！");
            return;
        }
        if (TextUtils.isEmpty(serverurl)) {
            TostUtil.show("服务器地址不能为空！");
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, PreviewM3U8Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("pk", pk);
            intent.putExtra("linkUrl", linkUrl);
            // "iscontrol" true is what separates this launch from the one-argument playM3u8, which
            // starts the same Activity.
            intent.putExtra("iscontrol", true);
            intent.putExtra("serverurl", serverurl);
            context.startActivity(intent);
        } else {
            TostUtil.show("播放链接不存在！");
        }
    }

    /**
     * 选择文件
     */
    @JavascriptInterface
    public void chooseFile() {
        // Opens the file picker with the current token and upload address.
        Intent intent = new Intent(context, FileChoiceActivity.class);
        context.startActivity(intent);
    }


    @JavascriptInterface
    public void chooseFile(String email, String apiUrl) {
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, FileChoiceActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void chooseFile(String email, String apiUrl, int fileNum, String fileType) {
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        // The token and upload address are written before fileNum and fileType are checked, so a
        // call that is rejected below still changes them.
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.oldAPIURL = Constants.APIURL;
            Constants.APIURL = apiUrl;
        }
        // fileNum is a size limit that goes with the unit in fileType. Zero or a negative number
        // is refused with a toast.
        if (fileNum<=0)
        {
            TostUtil.show("文件大小需大于0！");
            return;
        }
        if (TextUtils.isEmpty(fileType))
        {
            TostUtil.show("文件单位不能为空！");
            return;
        }
        // The unit is sent as "fileUnit" and the number as "size".
        Intent intent = new Intent(context, FileChoiceActivity.class);
        intent.putExtra("fileUnit",fileType);
        intent.putExtra("size",fileNum);
        context.startActivity(intent);
    }


    /**
     * 文件下载
     */
    @JavascriptInterface
    public void downFile(String url) {
        // An empty or null url is ignored without any message.
        if (!TextUtils.isEmpty(url)) {
            TCdownloadUrl(url);
        }
    }

    /**
     * 读取NFC
     */
    @JavascriptInterface
    public void readNFC() {
        // Reads a tag, with the result returned under request code 100.
        context.startActivityForResult(new Intent(context, OtherReadNfcActivity.class), 100);
    }

    @JavascriptInterface
    public void readNFCDP() {
        // Same screen and request code as readNFC, but with "TYPE" set to "1".
        Intent intent = new Intent(context, OtherReadNfcActivity.class);
        intent.putExtra("TYPE", "1");
        context.startActivityForResult(intent, 100);
    }

    /**
     * 写入NFC
     */
    @JavascriptInterface
    public void writeNFCDP(String NFC) {
        // Empty data starts nothing. A write is reported with request code 102, which writeNFCJZ
        // also uses.
        if (!TextUtils.isEmpty(NFC)) {
            Intent intent = new Intent(context, OtherWriteNfcActivity.class);
            intent.putExtra("NFC", NFC);
            intent.putExtra("TYPE", "1");
            context.startActivityForResult(intent, 102);
        }
    }

    /**
     * 写入NFC
     */
    @JavascriptInterface
    public void writeNFC(String NFC) {
        // Writes without the "TYPE" extra and reports with request code 101, apart from the other
        // write methods.
        if (!TextUtils.isEmpty(NFC)) {
            Intent intent = new Intent(context, OtherWriteNfcActivity.class);
            intent.putExtra("NFC", NFC);
            context.startActivityForResult(intent, 101);
        }
    }


    /**
     * 写入NFC
     */
    @JavascriptInterface
    public void writeNFCJZ(String NFC) {
        // Unlike the other write methods, this one does no empty check, and the value travels as
        // "SN".
        Intent intent = new Intent(context, NfcJZwriteActivity.class);
        intent.putExtra("SN", NFC);
        context.startActivityForResult(intent, 102);
    }


    /**
     * 读取NFC-优化
     */
    @JavascriptInterface
    public void readNFCUnify(String NFC) {
        // Hands the read to the host Activity. Only ActivityWebView and ActivityWebView2 are
        // supported, and any other host only gets a toast.
        if (context instanceof ActivityWebView) {
            Log.e("TAG", "模式1");
            ((ActivityWebView) context).startNFC(NFC);
        } else if (context instanceof ActivityWebView2) {
            Log.e("TAG", "模式2");
            ((ActivityWebView2) context).startNFC(NFC);
        } else {
            TostUtil.show("未知异常");
        }
    }

    /**
     * 写入NFC--优化
     */
    @JavascriptInterface
    public void writeNFCUnify(String  data,String From) {
        // Note the argument order: the host's write receives From first and data second, the
        // reverse of this method's parameters.
        if (context instanceof ActivityWebView) {
            ((ActivityWebView)context).write(From,data);
        } else if (context instanceof ActivityWebView2) {
            ((ActivityWebView2)context).write(From,data);
        } else {
            TostUtil.show("未知异常");
        }
    }

    @JavascriptInterface
    public String NfcCheck() {
        // Returns "0" when the device has no NFC adapter, "1" when it has one that is switched
        // off, and "2" when NFC is enabled.
        NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(context);
        if (mAdapter == null) {
            return "0";
        } else {
            if (!mAdapter.isEnabled()) {
                return "1";
            } else {
                return "2";
            }
        }
    }

    @JavascriptInterface
    public void badgeNumber(String number) {
        // "0" clears the launcher badge. Any other text is parsed as the count, so "5" sets 5, and
        // text that is not a number, such as "abc", throws NumberFormatException out of this
        // method.
        if (!TextUtils.isEmpty(number)) {
            if (number.equals("0")) {
                BadgeUtil.resetBadgeCount(NetUtils.getApplicationContext(), R.drawable.launcher);
            } else {
                BadgeUtil.setBadgeCount(NetUtils.getApplicationContext(), Integer.parseInt(number), R.drawable.launcher);
            }
        }
    }

    /**
     * 转发到微信
     */
    @JavascriptInterface
    public void Sshare(String String) {
        // Sends the text as text/plain to one fixed component of the package com.tencent.mm, after
        // checking that this package is installed.
        if (!TextUtils.isEmpty(String)) {
            if (isWeixinAvilible(context)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, String);
                ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(cop);
                // The chooser wraps an intent that already names its component, so the text goes
                // to that target.
                context.startActivity(Intent.createChooser(intent, "建協云"));
            } else {
                TostUtil.show("请您先安装微信客户端！");
            }
        }
    }

    /**
     * Scans every installed package in turn and compares its packageName with "com.tencent.mm".
     * Returns false when the list is null or the name is not found.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packageManager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 调起地图
     */
    @JavascriptInterface
    public void MapWakeUp(String Lat, String Lng, String address) {
        // All three values are required. An empty latitude, longitude or address stops the call
        // with one shared toast.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(Lat) || TextUtils.isEmpty(Lng)) {
            TostUtil.show("终点位置信息为空！");
            return;
        }
        // GPS must be on before the host's openLocation is called, and only ActivityWebView and
        // ActivityWebView2 hosts are handled.
        if (ScreenUtil.isOPen(context)) {
            if (context instanceof ActivityWebView) {
                ((ActivityWebView) context).openLocation( Lat,  Lng,  address);
            } else if (context instanceof ActivityWebView2) {
                ((ActivityWebView2) context).openLocation( Lat,  Lng,  address);
            } else {
                TostUtil.show("未知异常");
            }
        } else {
            TostUtil.show("请检查手机GPS是否打开！");
        }
    }

    @JavascriptInterface
    public void MapWakeUp(String address) {
        if (TextUtils.isEmpty(address)) {
            TostUtil.show("终点位置信息为空！");
            return;
        }
        // The address-only overload passes empty strings for latitude and longitude and relies on
        // the address alone.
        if (ScreenUtil.isOPen(context)) {
            if (context instanceof ActivityWebView) {
                ((ActivityWebView) context).openLocation( "", "",  address);
            } else if (context instanceof ActivityWebView2) {
                ((ActivityWebView2) context).openLocation( "", "", address);
            } else {
                TostUtil.show("未知异常");
            }
        } else {
            TostUtil.show("请检查手机GPS是否打开！");
        }
    }


    @JavascriptInterface
    public void personAuth(String style, String userId) {
        // "0" opens ID-card capture, and "1" and "2" open the two result screens, each given
        // userId as "personId". Any other style starts nothing.
        switch (style) {
            case "0":
                Intent intent = new Intent(context, IDCardActivity.class);
                intent.putExtra("personId", userId);
                context.startActivity(intent);
                break;
            case "1":
                Intent intent1 = new Intent(context, AuthenticationResultActivity.class);
                intent1.putExtra("personId", userId);
                context.startActivity(intent1);
                break;
            case "2":
                Intent intent2 = new Intent(context, AuthenticationResult2Activity.class);
                intent2.putExtra("personId", userId);
                context.startActivity(intent2);
                break;
        }

    }

    @JavascriptInterface
    public void addCache(String string, String string2) {
        if (!TextUtils.isEmpty(string)) {
            // The value is stored as "" + string2, so a null second argument is saved as the text
            // "null".
            PrefUtils.putString(App.getInstance(), string, "" + string2);
        }
    }

    @JavascriptInterface
    public String getCache(String string) {
        // Returns "" for an empty key or a key that was never stored.
        String records = "";
        if (!TextUtils.isEmpty(string)) {
            records = PrefUtils.getString(App.getInstance(), string, "");
        }
        return records;
    }

    @JavascriptInterface
    public void deleteCache(String string) {
        if (!TextUtils.isEmpty(string)) {
            // Stores "" instead of removing the key, so getCache returns "" for both deleted and
            // missing keys.
            PrefUtils.putString(App.getInstance(), string, "");
        }
    }


    /**
     * Not exposed to JavaScript. downFile calls it after its empty check.
     */
    public void TCdownloadUrl(String downloadurl) {
        // Builds the relative path "/Android/data/<package name>/cache" from File.separator pieces
        // and hands it to DownloadUtil as the target folder.
        String localurl = File.separator + "Android" + File.separator + "data" + File.separator + App.getInstance().getPackageName() + File.separator + "cache";
        DownloadUtil.get().download(downloadurl, localurl, new DownloadUtil.DownloadListener() {
            @Override
            public void onDownloadSuccess(String filepath) {
                // On success, the saved path is shown first, and the file is then published to the
                // gallery.
                TostUtil.showSafe(UIUtils.getString(R.string.save_img_success_folder, filepath));
                File file = new File(filepath);
                try {
                    // Takes the text after the last "/": "…/cache/a.png", for example, gives
                    // "a.png".
                    String fileName = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
                    App.logShow(fileName);
                    // null when the extension is unknown. MediaStore then receives no real type.
                    String mimeType = getMimeType(file);
                    // From Android 10 (Q), a MediaStore row is inserted under DCIM and the file
                    // bytes are copied into it. Older versions use insertImage with the file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                        ContentResolver contentResolver = context.getContentResolver();
                        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // If insert returns null, the method returns at once and skips the
                        // media-scanner broadcast below.
                        if (uri == null) {
                            return;
                        }
                        OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                        FileInputStream fis = new FileInputStream(file);
                        try {
                            // android.os.FileUtils.copy exists only from API 29, which the
                            // surrounding version check guarantees.
                            FileUtils.copy(fis, outputStream);
                            fis.close();
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                    }
                } catch (FileNotFoundException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // 最后通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Asks the media scanner to index the downloaded file by its file Uri.
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
            }

            @Override
            public void onDownloadFailed() {
                // The failure callback only shows a retry message.
                TostUtil.show("下载失败,请稍后重试");
            }

            // Progress updates are ignored, so the page sees no progress.
            @Override
            public void onDownloading(int progress) {
            }
        });
    }

    /**
     * Guesses the type from the file name's extension using the JDK's default FileNameMap. Returns
     * null when the extension is not mapped.
     */
    public String getMimeType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(file.getName());
        return contentTypeFor;
    }

    /**
     * Stays null until the first doDiscoveryBT call. The connection, send and disconnect methods
     * all act on this one port.
     */
    SerialPort serialPort;
    /**
     * Written by doDiscoveryBT and read inside the receive callback, which may run on another
     * thread. volatile makes the latest value visible there.
     */
    volatile boolean dojsonBT;

    /**
     * Not exposed to JavaScript. Disconnects the shared port if one was built, and leaves the
     * field set.
     */
    public void onDestroyBT() {
        if (serialPort != null) {
            serialPort.disconnect();
        }
    }

    /**
     * 开启蓝牙搜索
     */
    @JavascriptInterface
    public void doDiscoveryBT(boolean type) {
        Log.d("CD", "serialPort: " + serialPort);
        // Updated on every call, even when the port already exists, so a later call changes the
        // flag on all data received afterwards.
        dojsonBT = type;
        // The port and its callbacks are built only once. Later calls reuse them and only reopen
        // discovery.
        if (serialPort == null) {
            // Automatic connection is off, reconnecting is retried every 10 seconds (1000 * 10 =
            // 10000 ms), and devices without a name are ignored.
            serialPort = SerialPortBuilder.INSTANCE
                    .isDebug(true)
                    .autoConnect(false)
                    .setAutoReconnectAtIntervals(true, 1000 * 10)
                    .setSendDataType(4)
                    .isIgnoreNoNameDevice(true)
                    .setConnectionStatusCallback((isConnected, bluetoothDevice) -> {
                        // The status is stored as text in Constants, for example "true", and
                        // connectionResultBT reads it from there.
                        Constants.connectResult = isConnected + "";
                        if (bluetoothDevice != null) {
                            Constants.address = bluetoothDevice.getAddress();
                            Constants.name = bluetoothDevice.getName();
                        }
                        // The callbacks return null because the builder's function type expects a
                        // return value.
                        return null;
                    })
                    .setReceivedDataCallback(data -> {
                        Log.d("CD", "Web" + "  " + "ReceivedData: " + data);
                        // Incoming data goes out on the same "GETDATA" action that locate uses,
                        // with the current dojsonBT flag attached.
                        Intent intent = new Intent("GETDATA");
                        intent.putExtra("DATA", data);
                        intent.putExtra("dojson", dojsonBT);
                        context.sendBroadcast(intent);
                        return null;
                    })
                    .build(App.getInstance());
        }
        // The discovery screen opens on every call, including when a port already exists.
        Intent intent = new Intent(context, DiscoveryActivity.class);
        serialPort.openDiscoveryActivity(intent);
    }

    @JavascriptInterface
    public String connectionResultBT() {
        // Serializes the last status, address and name into JSON with Gson. It checks only that a
        // port was built, not that it is connected.
        BlueToothBean bean = new BlueToothBean();
        String m = "";
        if (serialPort != null) {
            bean.connectResult = Constants.connectResult;
            bean.address = Constants.address;
            bean.name = Constants.name;
            m = new Gson().toJson(bean);
        } else {
            // Without a port, the page gets "" and the user sees a toast.
            TostUtil.show("蓝牙设备未连接！");
        }
        return m;
    }

    @JavascriptInterface
    public void sendDataBT(String data) {
        // Without a port, or with empty data, the call does nothing and gives no message.
        if (serialPort != null) {
            if (!TextUtils.isEmpty(data)) {
                serialPort.sendData(data);
            }
        }
    }

    @JavascriptInterface
    public void disconnectBT() {
        // Disconnects but keeps the port object, so doDiscoveryBT reuses it later.
        if (serialPort != null) {
            serialPort.disconnect();
        }
    }

    @JavascriptInterface
    public void callTel(String data) {
        if (!TextUtils.isEmpty(data)) {
            // ACTION_DIAL opens the dialer with the number filled in. It does not place the call,
            // so no call permission is needed.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data)));
        }
    }

    @JavascriptInterface
    public void addTel(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Opens the new-contact screen with the number placed under "secondary_phone".
            Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
            intent.setType("vnd.android.cursor.dir/person");
            intent.putExtra("secondary_phone", data);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void editTel(String data) {
        if (!TextUtils.isEmpty(data)) {
            // ACTION_INSERT_OR_EDIT lets the user choose an existing contact or create a new one,
            // with the number prefilled as a work phone.
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra("phone", data);
            intent.putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            context.startActivity(intent);
        }
    }

    //抽屉
    @JavascriptInterface
    public void shContact() {
        // Opens one top-level section screen with no extras, like the other sh methods below.
        Intent intent = new Intent(context, BookActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void shMessage() {
        Intent intent = new Intent(context, TalkActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void shMine() {
        Intent intent = new Intent(context, MeActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void shHome() {
        Intent intent = new Intent(context, HomeAppActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void shMatter() {
        Intent intent = new Intent(context, TodoActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void shNotice() {
        Intent intent = new Intent(context, NoticeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 自定义vue
     */
    @JavascriptInterface
    public void customMarkphoto(String data, String email, String apiUrl) {
        // A non-empty email replaces the stored token. The custom photo screen then starts with
        // data as "contents".
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        // oldAPIURL is overwritten even when apiUrl is empty, and in that case it equals APIURL
        // afterwards.
        Constants.oldAPIURL = Constants.APIURL;
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, CustomPhotoActivity.class);
        intent.putExtra("contents", data);
        context.startActivity(intent);
    }

    /**
     * 自定义vue
     */
    @JavascriptInterface
    public void customMarkphotoMini(String data, String email, String apiUrl) {
        if (!TextUtils.isEmpty(email)) {
            PrefUtils.putString(App.getInstance(), "webtoken", email);
        }
        Constants.oldAPIURL = Constants.APIURL;
        if (!TextUtils.isEmpty(apiUrl)) {
            Constants.APIURL = apiUrl;
        }
        Intent intent = new Intent(context, CustomPhotoActivity.class);
        intent.putExtra("contents", data);
        // This overload's flag key is lowercase "mini". Intent extra keys are case-sensitive, so
        // this is a different key from "Mini" in the other methods.
        intent.putExtra("mini", true);
        context.startActivity(intent);
    }

    /**
     * 查看office
     */
    @JavascriptInterface
    public void openOffice(String url) {
        // Proceeds only once QbSdk reports that the TBS core is initialised. Otherwise a long
        // toast appears, nothing starts, and the page must call again.
        if (!QbSdk.isTbsCoreInited()) {
            Toast.makeText(context, "TBS内核未加载成功，请稍后...", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(context, OfficeWebActivity.class);
            intent.putExtra("PARAM_URL", url);
            context.startActivity(intent);
        }
    }

    /**
     * 查看office
     */
    @JavascriptInterface
    public void openOffice(String url, String token) {
        if (!QbSdk.isTbsCoreInited()) {
            Toast.makeText(context, "TBS内核未加载成功，请稍后...", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(context, OfficeWebActivity.class);
            intent.putExtra("PARAM_URL", url);
            // The token travels under the extra key "toekn", spelled exactly so.
            intent.putExtra("toekn", token);
            context.startActivity(intent);
        }
    }

}

/*
 * Robolectric tests that drive the page bridge's photo, watermark, ID card, video and file jobs
 * from the call to the stored result. Each test opens a page through AppHost and calls a bridge
 * method. It then plays the picker, camera, recorder or system chooser the job starts. Finally it
 * reads the comma-separated answer the page received and fetches each URL through Phone, comparing
 * the stored bytes with the source file. Failure cases instead assert the toast the code shows and
 * that the page received nothing.
 */
package com.fenrator.hhh.h5new.jobs;

import static com.fenrator.hhh.h5new.jobs.Phone.PAGE_SERVER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.ixridor.ReviewCustomPhotoActivity;
import com.fenrator.hhh.h5new.home.ixridor.ReviewPhotoActivity;
import com.fenrator.hhh.h5new.home.photo.FileChoiceActivity;
import com.fenrator.hhh.h5new.home.photo.PhotoChoiceActivity;
import com.fenrator.hhh.h5new.home.photo.TakePhotoActivity;
import com.fenrator.hhh.h5new.home.vedio.RecordVideoActivity;
import com.fenrator.hhh.h5new.network.Constants;
import com.hhhapp.photochoice.BGAPhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Photos, ID cards, video and files that a page asks for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFileJobsTest {
    /**
     * Harness for the app under test, built fresh in setUp and stopped in tearDown, so each test
     * starts from its own host.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so whatever the host started is stopped
        // before the next test.
        host.stop();
    }

    /**
     * Waits up to 15 s for the page's answer and splits it on commas, so a two-photo upload yields
     * two URLs in the order the page received them. On timeout the message carries the last toast
     * and a screen dump, which shows where the flow stopped.
     */
    private String[] pageGets(ActivityWebView page) {
        host.runUntil(() -> AppHost.pageGot(page) != null, 15000);
        assertNotNull("the page got nothing; toast " + host.lastToast() + "\n" + host.screen(), AppHost.pageGot(page));
        return AppHost.pageGot(page).split(",");
    }

    private static byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    @Test
    public void pagePicksPhotosUploadsAndGetsTheirUrls() throws Exception {
        List<File> photos = Phone.photosInGallery(3);
        Phone.grantCameraAndStorage();
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).photo(3, 2);

        BGAPhotoPickerActivity picker = host.waitFor(BGAPhotoPickerActivity.class);
        GridView grid = picker.findViewById(R.id.photochoice_grid);
        // The grid fills after the picker opens, so the clicks wait until it lists all three
        // gallery photos.
        host.runUntil(() -> grid.getAdapter().getCount() == 3, 5000);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        picker.findViewById(R.id.photochoice_submit).performClick();

        String[] urls = pageGets(page);
        assertEquals("上传成功", host.lastToast());
        assertEquals(2, urls.length);
        // The asserts pair urls[0] with photos.get(2) and urls[1] with photos.get(0), after grid
        // items 0 and 2 were clicked in that order.
        assertArrayEquals(bytes(photos.get(2)), Phone.fetch(urls[0]));
        assertArrayEquals(bytes(photos.get(0)), Phone.fetch(urls[1]));

        // Second round. With a camera app present, photo(1) goes straight to the camera instead of
        // the gallery picker.
        Phone.cameraAppInstalled();
        AppHost.bridge(page).photo(1);
        Phone.cameraTakes(host, AppHost.picture(Color.GREEN));
        // The page's last answer still holds the first round's URLs until the camera upload
        // replaces it. That is why the wait compares against urls[0] rather than against null.
        host.runUntil(() -> !AppHost.pageGot(page).contains(urls[0]), 15000);
        byte[] taken = Phone.fetch(AppHost.pageGot(page));
        // The stored camera picture must decode to a bitmap 120 pixels wide.
        assertEquals(120, BitmapFactory.decodeByteArray(taken, 0, taken.length).getWidth());
    }

    @Test
    public void photoRequestRefusedOrServerDownGivesTheCodesMessages() throws Exception {
        Phone.photosInGallery(1);
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).photo(2, 4);
        // Denying the permission on the choice screen ends the job with the permission toast and
        // opens no picker.
        Phone.deny(host.waitFor(PhotoChoiceActivity.class));
        assertEquals("您拒绝了「图片选择」所需要的相关权限!", host.lastToast());

        Phone.grantCameraAndStorage();
        // Points this upload at port 1 on the stub server's host, so the request fails and the
        // code shows its failure toast.
        AppHost.bridge(page).photo(3, 1, "tok", "http://" + stubserver.StubServer.host() + ":1/");
        BGAPhotoPickerActivity picker = host.waitFor(BGAPhotoPickerActivity.class);
        GridView grid = picker.findViewById(R.id.photochoice_grid);
        host.runUntil(() -> grid.getAdapter().getCount() == 1, 5000);
        grid.performItemClick(null, 0, 0);
        host.runUntil(() -> "请求失败，请稍后重试".equals(host.lastToast()), 15000);
        assertEquals("请求失败，请稍后重试", host.lastToast());
        // On upload failure the page receives nothing.
        assertNull(AppHost.pageGot(page));
        // Passing a server to photo() leaves the global Constants.APIURL at PAGE_SERVER.
        assertEquals(PAGE_SERVER, Constants.APIURL);
    }

    @Test
    public void watermarkedPhotoIsUploadedAndItsUrlReturned() throws Exception {
        Phone.grantCameraAndStorage();
        ActivityWebView page = AppHost.openPage(host);
        // An empty address stops the watermark job at once with the no-location toast, before any
        // camera starts.
        AppHost.bridge(page).markphoto(1, "");
        assertEquals("未获取到位置信息！", host.lastToast());

        AppHost.bridge(page).markphoto(1, "广州市天河区示例路1号");
        Phone.cameraTakes(host, AppHost.picture(Color.GREEN));
        ReviewPhotoActivity review = host.waitFor(ReviewPhotoActivity.class);
        // The review screen shows the address passed by the page, a user name and a date matched
        // as yyyy-MM-dd.
        assertEquals("广州市天河区示例路1号", ((TextView) review.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("张三", ((TextView) review.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(((TextView) review.findViewById(R.id.tv_date)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        review.findViewById(R.id.iv_save).performClick();

        String[] urls = pageGets(page);
        assertEquals(1, urls.length);
        byte[] stored = Phone.fetch(urls[0]);
        assertNotNull(BitmapFactory.decodeByteArray(stored, 0, stored.length));
        // After saving, the review screen closes and the page is on top again.
        host.runUntil(() -> host.top() == page, 3000);
        assertEquals(page, host.top());
    }

    @Test
    public void pageWatermarkPhotoGoesToTheFileUpload() throws Exception {
        Phone.grantCameraAndStorage();
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).customMarkphotoMini("<p>样品编号 A-01</p>", "tok", PAGE_SERVER);
        Phone.cameraTakes(host, AppHost.picture(Color.YELLOW));
        ReviewCustomPhotoActivity review = host.waitFor(ReviewCustomPhotoActivity.class);
        // The HTML the page passed reaches the review WebView unchanged through
        // loadDataWithBaseURL.
        assertEquals("<p>样品编号 A-01</p>", shadowOf((android.webkit.WebView) review.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        review.findViewById(R.id.iv_save).performClick();

        String[] urls = pageGets(page);
        // URLs from this watermark upload carry type=web.
        assertTrue(urls[0].contains("type=web"));
        byte[] stored = Phone.fetch(urls[0]);
        assertNotNull(BitmapFactory.decodeByteArray(stored, 0, stored.length));
    }

    @Test
    public void idCardSideIsCapturedAndUploaded() throws Exception {
        File card = Phone.save(AppHost.picture(Color.CYAN), new File(Environment.getExternalStorageDirectory(), "Pictures/card.jpg"));
        ActivityWebView page = AppHost.openPage(host);
        // takephoto() asks the system chooser for an image through ACTION_GET_CONTENT, and the
        // host answers with the card file written above.
        AppHost.bridge(page).takephoto(1, PAGE_SERVER);
        host.runUntil(() -> host.request(Intent.ACTION_GET_CONTENT) != null, 5000);
        host.answer(Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));

        String[] urls = pageGets(page);
        assertEquals(1, urls.length);
        // The uploaded bytes are compared with front.jpg in the page's files directory, not with
        // card.jpg, because that file is what the job uploads.
        assertArrayEquals(bytes(new File(page.getFilesDir(), "front.jpg")), Phone.fetch(urls[0]));
    }

    @Test
    public void onePhotoPickedForIdCardRecognition() throws Exception {
        List<File> photos = Phone.photosInGallery(2);
        Phone.grantCameraAndStorage();
        // TakePhotoActivity is started directly rather than through a page, so the server and
        // Constants.APIURL are set beforehand.
        host.useServer();
        Constants.APIURL = PAGE_SERVER;
        host.start(TakePhotoActivity.class, new Intent().putExtra("TYPE", 2));
        BGAPhotoPickerActivity picker = host.waitFor(BGAPhotoPickerActivity.class);
        GridView grid = picker.findViewById(R.id.photochoice_grid);
        // The grid holds three items for two gallery photos. Clicking position 2 must pick
        // photos.get(0), as the final assert checks.
        host.runUntil(() -> grid.getAdapter().getCount() == 3, 5000);
        grid.performItemClick(null, 2, 2);

        // This flow reports its result as a broadcast instead of a page answer.
        host.runUntil(() -> broadcastData() != null, 15000);
        assertEquals("上传成功", host.lastToast());
        assertArrayEquals(bytes(photos.get(0)), Phone.fetch(broadcastData()));
    }

    /**
     * Scans every broadcast the application sent and returns the DATA extra of the first one with
     * action GETDATA. It returns null while none exists, which the wait above treats as not done.
     */
    private static String broadcastData() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("GETDATA".equals(i.getAction())) {
                return i.getStringExtra("DATA");
            }
        }
        return null;
    }

    @Test
    public void recordedVideoIsUploadedForThePage() throws Exception {
        Phone.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Registers a QUALITY_LOW profile for camera 0 before the record screen opens, for the
        // recorder setup to read.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW, 2, 2, 1000000, 30, 640, 480, 3, 64000, 16000, 1));
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).vedio(PAGE_SERVER);
        RecordVideoActivity screen = host.waitFor(RecordVideoActivity.class);
        // Makes the preview surface ready before the record button is pressed.
        Phone.surfaceReady(screen.findViewById(R.id.camera_show_view));
        screen.findViewById(R.id.record_button).performClick();
        host.idle();
        // The recorder is read from the activity's private field so its shadow state can show that
        // recording started.
        android.media.MediaRecorder recorder = ReflectionHelpers.getField(screen, "recorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        byte[] video = "ftypmp42 stand-in video frames".getBytes(StandardCharsets.UTF_8);
        // The shadow recorder writes no file, so the test puts known bytes at its output path. The
        // second click stops recording and uploads that file.
        Files.write(new File(shadow.getOutputPath()).toPath(), video);
        screen.findViewById(R.id.record_button).performClick();

        String[] urls = pageGets(page);
        assertArrayEquals(video, Phone.fetch(urls[0]));
        // After the upload the record screen is finishing.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageFilesArePickedCheckedAndUploaded() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        File a = write(new File(dir, "plan.pdf"), 3000);
        File b = write(new File(dir, "notes.txt"), 500);
        Phone.grantCameraAndStorage();
        ActivityWebView page = AppHost.openPage(host);
        // A limit of 5 K lets both files pass: 3000 and 500 bytes.
        AppHost.bridge(page).chooseFile("tok", PAGE_SERVER, 5, "K");
        host.runUntil(() -> host.request(Intent.ACTION_GET_CONTENT) != null, 5000);
        Intent picked = new Intent();
        // Both files go back in one ClipData, and the URLs must come back in clip order.
        ClipData clip = ClipData.newRawUri("files", Phone.mediaUri(a));
        clip.addItem(new ClipData.Item(Phone.mediaUri(b)));
        picked.setClipData(clip);
        host.answer(Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, picked);

        String[] urls = pageGets(page);
        assertEquals(2, urls.length);
        assertArrayEquals(bytes(a), Phone.fetch(urls[0]));
        assertArrayEquals(bytes(b), Phone.fetch(urls[1]));
    }

    /**
     * Creates the parent directories, then fills the file with size bytes cycling a to z. For
     * example size 28 gives the alphabet followed by "ab".
     */
    private static File write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) ('a' + i % 26);
        }
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void fileLimitsAndUnreadableFilesGiveTheCodesMessages() throws Exception {
        File big = write(new File(Environment.getExternalStorageDirectory(), "Download/big.doc"), 2048);
        ActivityWebView page = AppHost.openPage(host);
        // A size of 0 and, next, an empty unit are rejected with toasts before any chooser opens.
        AppHost.bridge(page).chooseFile("tok", PAGE_SERVER, 0, "K");
        assertEquals("文件大小需大于0！", host.lastToast());
        AppHost.bridge(page).chooseFile("tok", PAGE_SERVER, 1, "");
        assertEquals("文件单位不能为空！", host.lastToast());

        AppHost.bridge(page).chooseFile("tok", PAGE_SERVER, 1, "K");
        Phone.deny(host.waitFor(FileChoiceActivity.class));
        assertEquals("您拒绝了「文件选择」所需要的相关权限,请在系统设置中开启后使用!", host.lastToast());

        Phone.grantCameraAndStorage();
        AppHost.bridge(page).chooseFile("tok", PAGE_SERVER, 1, "K");
        host.runUntil(() -> host.request(Intent.ACTION_GET_CONTENT) != null, 5000);
        // 2048 bytes exceeds a 1 K limit whether K is read as 1000 or 1024 bytes, so the upload is
        // refused with the size toast.
        host.answer(Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, new Intent().setData(Phone.mediaUri(big)));
        host.runUntil(() -> "上传文件不得超过1K".equals(host.lastToast()), 5000);
        assertEquals("上传文件不得超过1K", host.lastToast());

        AppHost.bridge(page).chooseFile("tok", PAGE_SERVER, 1, "K");
        host.runUntil(() -> host.request(Intent.ACTION_GET_CONTENT) != null, 5000);
        host.answer(Intent.ACTION_GET_CONTENT, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/file/999")));
        host.runUntil(() -> "此文件异常！".equals(host.lastToast()), 5000);
        assertEquals("此文件异常！", host.lastToast());
        assertNull(AppHost.pageGot(page));
    }
}

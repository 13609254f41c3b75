/*
 * Drives the app under Robolectric through its media screens. The web page's bridge starts camera
 * previews over RTSP and HLS and opens documents, and the picture screens run a gallery pick, a
 * crop and a recognition pass. A local socket plays the camera: rtspCamera opens it and counts
 * each request in cameraCalls. It holds each answer on the cameraAnswers latch, which a test may
 * replace before calling rtspCamera, and tearDown stops the host and then closes that socket. The
 * helpers first, videoView, webViewDownloads and readerText search the view tree by type, so tests
 * can reach widgets that have no id.
 */
package com.fenrator.hhh.h5new.jobs;

import static com.fenrator.hhh.h5new.jobs.Phone.PAGE_SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.PhotoDetailActivity;
import com.fenrator.hhh.h5new.home.baiduface.Face1Activity;
import com.fenrator.hhh.h5new.home.baiduface.Face2Activity;
import com.fenrator.hhh.h5new.home.officeview.OfficeMainActivity;
import com.fenrator.hhh.h5new.home.officeview.OfficeWebActivity;
import com.fenrator.hhh.h5new.home.picTochar.PicToCharActivity;
import com.fenrator.hhh.h5new.home.vedio.PreviewActivity;
import com.fenrator.hhh.h5new.home.vedio.PreviewM3U8Activity;
import com.fenrator.hhh.h5new.home.vedio.PreviewNewActivity;
import com.fenrator.hhh.h5new.me.FriendsActivity;
import com.fenrator.hhh.h5new.me.SentFriendsActivity;
import com.hhhapp.photochoice.BGAPhotoPickerActivity;
import com.tencent.smtt.sdk.TbsReaderView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** Camera streams, documents, text from a photo, face checks and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobsTest {
    /**
     * Created anew for each test in setUp. Every test reaches activities, dialogs, toasts and
     * bounded waits through it, and tearDown stops it.
     */
    private AppHost host;
    /**
     * Stays null unless the test calls rtspCamera. Closing it in tearDown also ends the server
     * thread, because a blocked accept then throws.
     */
    private ServerSocket camera;
    /** The camera's requests so far; it answers each once this is open. */
    private final AtomicInteger cameraCalls = new AtomicInteger();
    /**
     * The default count of zero makes await return at once, so each request is answered
     * immediately. A test that sets a count of 1 before calling rtspCamera holds every answer
     * until it counts down.
     */
    private CountDownLatch cameraAnswers = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
        // Only RTSP tests create the camera socket, hence the null check after the host is
        // stopped.
        if (camera != null) {
            camera.close();
        }
    }

    /** A network camera: answers RTSP OPTIONS with 200. Its stream URL. */
    private String rtspCamera() throws Exception {
        // Port 0 lets the system pick a free port, which getLocalPort reads back for the URL. The
        // backlog is 5, and the socket is bound to the address the stub server reports.
        camera = new ServerSocket(0, 5, InetAddress.getByName(stubserver.StubServer.host()));
        Thread t = new Thread(() -> {
            // Serves one connection at a time, in turn, until the socket is closed.
            while (!camera.isClosed()) {
                try (Socket s = camera.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    // Reads up to the blank line that ends an RTSP request head, so the reply goes
                    // out only after the whole head has arrived. Any body is left unread.
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        // the request's header lines
                    }
                    // Counted before waiting, so a test can see the request arrive while its
                    // answer is still held back.
                    cameraCalls.incrementAndGet();
                    // Blocks while the latch count is above zero. With the default latch this
                    // returns immediately.
                    cameraAnswers.await();
                    OutputStream out = s.getOutputStream();
                    // Every request gets the same reply, with CSeq fixed at 1, whatever method or
                    // sequence number it carried.
                    out.write("RTSP/1.0 200 OK\r\nCSeq: 1\r\nPublic: DESCRIBE, SETUP, PLAY\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception e) {
                    // Any failure ends the thread rather than retrying, including the close from
                    // tearDown.
                    return;
                }
            }
        });
        // A daemon thread, so a thread stuck in accept or await cannot keep the test JVM alive.
        t.setDaemon(true);
        t.start();
        // The path is fixed, and only the port differs from run to run.
        return "rtsp://" + stubserver.StubServer.host() + ":" + camera.getLocalPort() + "/cam1/main";
    }

    /**
     * The one-argument playRtsp opens the plain preview screen. After the texture is marked ready,
     * the test waits up to 15 s for keepScreenOn, then expects the loading view to be gone.
     */
    @Test
    public void rtspStreamIsPlayed() throws Exception {
        String url = rtspCamera();
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).playRtsp(url);
        PreviewActivity preview = host.waitFor(PreviewActivity.class);
        TextureView texture = preview.findViewById(R.id.texture_view);
        // The preview draws onto this texture, so it is marked ready before the wait for playback.
        Phone.textureReady(texture);
        host.runUntil(texture::getKeepScreenOn, 15000);
        assertTrue(texture.getKeepScreenOn());
        assertEquals(View.GONE, preview.findViewById(R.id.empty_loading).getVisibility());
    }

    @Test
    public void rtspChecksAndFailedStreamsGiveTheCodesMessages() throws Exception {
        ActivityWebView page = AppHost.openPage(host);
        // Each call leaves exactly one field empty, in the order link, pk, linkUrl and server, so
        // each toast pins a single validation message.
        AppHost.bridge(page).playRtsp("");
        assertEquals("播放链接不存在！", host.lastToast());
        AppHost.bridge(page).playRtsp("rtsp://x/1", "", "link-cam1", PAGE_SERVER);
        assertEquals("pk不能为空！", host.lastToast());
        AppHost.bridge(page).playRtsp("rtsp://x/1", "cam1", "", PAGE_SERVER);
        assertEquals("linkUrl不能为空！", host.lastToast());
        AppHost.bridge(page).playRtsp("rtsp://x/1", "cam1", "link-cam1", "");
        assertEquals("服务器地址不能为空！", host.lastToast());

        // A non-RTSP scheme still opens the preview. The URI is rejected only once the texture is
        // ready, which is why the toast is read after textureReady.
        AppHost.bridge(page).playRtsp("http://" + stubserver.StubServer.host() + ":8080/live");
        Phone.textureReady(host.waitFor(PreviewActivity.class).findViewById(R.id.texture_view));
        assertEquals("非法URI", host.lastToast());

        // Nothing is expected to listen on port 1 of the stub host, so the connection fails. The
        // failure toast arrives asynchronously, hence the 15 s wait.
        AppHost.bridge(page).playRtsp("rtsp://" + stubserver.StubServer.host() + ":1/cam9");
        PreviewActivity preview = host.waitFor(PreviewActivity.class);
        Phone.textureReady(preview.findViewById(R.id.texture_view));
        host.runUntil(() -> "预览失败，请检查视频平台播放链接是否异常".equals(host.lastToast()), 15000);
        assertEquals("预览失败，请检查视频平台播放链接是否异常", host.lastToast());
    }

    /**
     * The four-argument playRtsp opens the pan-and-tilt preview. Each direction button sends a
     * command, and the result is shown as the toast "ok".
     */
    @Test
    public void rtspCameraIsPannedAndTilted() throws Exception {
        String url = rtspCamera();
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).playRtsp(url, "cam1", "link-cam1", PAGE_SERVER);
        PreviewNewActivity preview = host.waitFor(PreviewNewActivity.class);
        TextureView texture = preview.findViewById(R.id.texture_view);
        Phone.textureReady(texture);
        host.runUntil(texture::getKeepScreenOn, 15000);
        assertTrue(texture.getKeepScreenOn());

        preview.findViewById(R.id.ptz_top_btn).performClick();
        host.runUntil(() -> "ok".equals(host.lastToast()), 10000);
        assertEquals("ok", host.lastToast());
        // Clears the toasts so the second wait cannot pass on the first "ok".
        org.robolectric.shadows.ShadowToast.reset();
        host.idle();
        preview.findViewById(R.id.ptz_left_btn).performClick();
        host.runUntil(() -> "ok".equals(host.lastToast()), 10000);
        assertEquals("ok", host.lastToast());
    }

    /** While the camera has not yet answered: paused and resumed, one stream is started; left, it is stopped. */
    @Test
    public void rtspStreamStillConnectingIsStartedOnceAndEndsWithTheScreen() throws Exception {
        // Set before rtspCamera so the server thread awaits this latch and the first connection
        // stays unanswered.
        cameraAnswers = new CountDownLatch(1);
        String url = rtspCamera();
        AppHost.bridge(AppHost.openPage(host)).playRtsp(url, "cam1", "link-cam1", PAGE_SERVER);
        PreviewNewActivity preview = host.waitFor(PreviewNewActivity.class);
        TextureView texture = preview.findViewById(R.id.texture_view);
        Phone.textureReady(texture);
        // The first request has reached the camera and is now being held.
        host.runUntil(() -> cameraCalls.get() == 1, 5000);
        // A pause and resume while the connection is pending must not open a second connection.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(preview);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(preview);
        host.back();
        // Released only after the screen has gone, so a late answer or a second request would now
        // show within the 3 s window.
        cameraAnswers.countDown();
        // Stops early if a second request arrives or the screen is kept on. Otherwise it runs the
        // full 3 s, and the two asserts then confirm that neither happened.
        host.runUntil(() -> cameraCalls.get() > 1 || texture.getKeepScreenOn(), 3000);
        assertEquals(1, cameraCalls.get());
        assertFalse(texture.getKeepScreenOn());
    }

    /**
     * The HLS screen starts on the main URL. Item 1 of the stream dialog switches to the sub
     * stream, whose URL differs only in its last path segment.
     */
    @Test
    public void hlsStreamPlaysAndSwitchesToTheSubStream() throws Exception {
        ActivityWebView page = AppHost.openPage(host);
        String main = "http://app.example:8080/live/cam1/main.m3u8";
        AppHost.bridge(page).playM3u8(main, "cam1", "link-cam1", PAGE_SERVER);
        PreviewM3U8Activity preview = host.waitFor(PreviewM3U8Activity.class);
        // The VideoView has no id here, so it is found by type from the decor view.
        assertEquals(main, shadowOf(videoView(preview.getWindow().getDecorView())).getVideoURIString());

        preview.findViewById(R.id.iv_change).performClick();
        AlertDialog dialog = (AlertDialog) host.dialog();
        // Position 1 of the dialog list is the sub stream. A null view is passed because only the
        // position and id are needed.
        dialog.getListView().performItemClick(null, 1, 1);
        host.runUntil(() -> shadowOf(videoView(preview.getWindow().getDecorView())).getVideoURIString().endsWith("sub.m3u8"), 10000);
        assertEquals("http://app.example:8080/live/cam1/sub.m3u8",
                shadowOf(videoView(preview.getWindow().getDecorView())).getVideoURIString());

        host.idle();
        preview.findViewById(R.id.ptz_right_btn).performClick();
        host.runUntil(() -> "ok".equals(host.lastToast()), 10000);
        assertEquals("ok", host.lastToast());
    }

    /**
     * cam2 is given no sub stream. Asking for it gives the no-data toast, and the player keeps the
     * main URL.
     */
    @Test
    public void hlsStreamTheServerLacksGivesNoData() throws Exception {
        ActivityWebView page = AppHost.openPage(host);
        // An empty link is refused with the same message as the empty RTSP link.
        AppHost.bridge(page).playM3u8("", "cam2", "link-cam2", PAGE_SERVER);
        assertEquals("播放链接不存在！", host.lastToast());
        AppHost.bridge(page).playM3u8("http://app.example:8080/live/cam2/main.m3u8", "cam2", "link-cam2", PAGE_SERVER);
        PreviewM3U8Activity preview = host.waitFor(PreviewM3U8Activity.class);
        preview.findViewById(R.id.iv_change).performClick();
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, 1, 1);
        host.runUntil(() -> "暂无数据！".equals(host.lastToast()), 10000);
        assertEquals("暂无数据！", host.lastToast());
        assertEquals("http://app.example:8080/live/cam2/main.m3u8",
                shadowOf(videoView(preview.getWindow().getDecorView())).getVideoURIString());
    }

    private static VideoView videoView(View v) {
        // Returns null when no VideoView exists, because first does.
        return (VideoView) first(v, VideoView.class);
    }

    /**
     * Depth-first, pre-order search that returns v itself if it matches, else the first match in
     * child order, else null. For example, if a frame with a matching grandchild comes before a
     * matching sibling, the grandchild is returned.
     */
    private static View first(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The page's WebView meets a document: it hands the download to the app's listener. */
    private void webViewDownloads(OfficeWebActivity office, String url) {
        // The web view is found by type under rl_web.
        WebView web = (WebView) first(office.findViewById(R.id.rl_web), WebView.class);
        // Checks that the page first loaded the document URL itself, before the download is handed
        // over.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Calls the app's listener the way a WebView would, with an empty content disposition and
        // a length of zero.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "Mozilla/5.0", "", "application/octet-stream", 0);
    }

    private static String readerText(OfficeWebActivity office) {
        TbsReaderView reader = (TbsReaderView) first(office.findViewById(R.id.rl_web), TbsReaderView.class);
        // Returns null while no reader view is attached, which the runUntil callers treat as "not
        // shown yet". The first TextView inside the reader is taken as the document text.
        return reader == null ? null : ((TextView) first(reader, TextView.class)).getText().toString();
    }

    @Test
    public void officeDocumentIsDownloadedAndShownOrHandedToAnotherApp() throws Exception {
        String text = "第一章 总则\n第二章 施工计划";
        String txt = Phone.serverFile("plan.txt", "text/plain", text.getBytes(StandardCharsets.UTF_8));
        String docx = Phone.serverFile("contract.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", new byte[]{'P', 'K', 3, 4, 20, 0});
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).openOffice(txt);
        OfficeWebActivity office = host.waitFor(OfficeWebActivity.class);
        webViewDownloads(office, txt);
        host.runUntil(() -> text.equals(readerText(office)), 10000);
        assertEquals(text, readerText(office));
        assertEquals(View.GONE, office.findViewById(R.id.tv_open_fail).getVisibility());

        // The two-argument form also passes a token, and this second open runs in a fresh
        // OfficeWebActivity.
        AppHost.bridge(page).openOffice(docx, "tok");
        OfficeWebActivity other = host.waitFor(OfficeWebActivity.class);
        webViewDownloads(other, docx);
        host.runUntil(() -> "文档打开失败，请选择其他方式打开".equals(host.lastToast()), 10000);
        assertEquals("文档打开失败，请选择其他方式打开", host.lastToast());
        android.app.AlertDialog menu = (android.app.AlertDialog) host.dialog();
        // Item 0 of the menu starts the ACTION_VIEW intent, which is read back from the activity's
        // started intents.
        menu.getListView().performItemClick(null, 0, 0);
        Intent view = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith(".docx"));
    }

    @Test
    public void pdfTheReaderDeclinesOpensInThePdfViewer() throws Exception {
        String pdf = Phone.serverFile("report.pdf", "application/pdf", "%PDF-1.4 stand-in".getBytes(StandardCharsets.UTF_8));
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).openOffice(pdf);
        OfficeWebActivity office = host.waitFor(OfficeWebActivity.class);
        webViewDownloads(office, pdf);
        host.runUntil(() -> office.findViewById(R.id.tv_open_fail).getVisibility() == View.VISIBLE, 10000);
        WebView viewer = (WebView) first(office.findViewById(R.id.rl_web), WebView.class);
        // The viewer URL is plain concatenation: URL_PDF_VIEW followed directly by the document
        // URL.
        assertEquals(OfficeWebActivity.URL_PDF_VIEW + pdf, shadowOf(viewer).getLastLoadedUrl());
        assertNull(host.dialog());
    }

    @Test
    public void documentOpenedByTypedAddress() throws Exception {
        String text = "会议纪要";
        String txt = Phone.serverFile("minutes.txt", "text/plain", text.getBytes(StandardCharsets.UTF_8));
        OfficeMainActivity main = host.start(OfficeMainActivity.class, new Intent());
        main.findViewById(R.id.btn_open).performClick();
        host.idle();
        assertEquals(main, host.top());

        ((EditText) main.findViewById(R.id.et_content)).setText(txt);
        main.findViewById(R.id.btn_open).performClick();
        OfficeWebActivity office = host.waitFor(OfficeWebActivity.class);
        webViewDownloads(office, txt);
        host.runUntil(() -> text.equals(readerText(office)), 10000);
        assertEquals(text, readerText(office));
    }

    @Test
    public void photoTextIsRecognisedAndCopied() throws Exception {
        // the gallery holds a photo of printed words and a blank one
        List<File> photos = Phone.photosInGallery(2);
        // The blank photo is 640 by 640 and white. The words photo is a mutable copy with text 80
        // px high, drawn from x 80 on a baseline at y 350.
        Bitmap blank = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        Bitmap words = blank.copy(Bitmap.Config.ARGB_8888, true);
        Paint large = new Paint(Paint.ANTI_ALIAS_FLAG);
        large.setTextSize(80);
        new Canvas(words).drawText("示例花园一期", 80, 350, large);
        Phone.save(words, photos.get(0));
        Phone.save(blank, photos.get(1));
        Phone.grantCameraAndStorage();
        host.login("zhangsan", "Zs@123456");
        AppHost.tap(host, "拍图识字");
        PicToCharActivity screen = host.waitFor(PicToCharActivity.class);
        EditText result = screen.findViewById(R.id.result);
        // Position 1 goes first, then 0, so the final pass, which finds no text, must replace the
        // text left by the first.
        for (int item = 1; item >= 0; item--) {
            host.idle();
            screen.findViewById(R.id.choice).performClick();
            host.dialog().findViewById(R.id.xiangce).performClick();
            BGAPhotoPickerActivity picker = host.waitFor(BGAPhotoPickerActivity.class);
            GridView grid = picker.findViewById(R.id.photochoice_grid);
            // The picker fills its grid asynchronously, so both photos must be listed before one
            // is picked.
            host.runUntil(() -> grid.getAdapter().getCount() == 2, 5000);
            grid.performItemClick(null, item, item);
            host.waitFor(UCropActivity.class);
            // Confirming the crop returns to the recognition screen, which gets up to 30 s to
            // report.
            AppHost.tap(host, "完成");
            String said = item == 1 ? "识别成功" : "未识别到文字";
            host.runUntil(() -> said.equals(host.lastToast()), 30000);
            assertEquals(said, host.lastToast());
            // In both outcomes the scanning box is hidden and the picked image is shown.
            assertEquals(View.GONE, screen.findViewById(R.id.scan_box).getVisibility());
            assertNotNull(((ImageView) screen.findViewById(R.id.img)).getDrawable());
            if (item == 1) {
                assertEquals("示例花园一期", result.getText().toString());
                // Copy is checked only after a successful pass, through both the toast and the
                // system clipboard's first item.
                screen.findViewById(R.id.copy).performClick();
                assertEquals("文字已复制", host.lastToast());
                ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
                assertEquals("示例花园一期", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            }
        }
        // The pass with no text leaves the field empty, replacing the earlier recognised words.
        assertEquals("", result.getText().toString());
    }

    @Test
    public void liveFacePhotoStopsAtTheUnlicensedFaceSdk() throws Exception {
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).baiduFace();
        Face1Activity face = host.waitFor(Face1Activity.class);
        // the SDK has no verified licence: no face is taken, nothing is uploaded
        host.faceTimedOut(face);
        assertNull(AppHost.pageGot(page));
    }

    @Test
    public void aiFaceCheckStopsAtTheUnlicensedFaceSdk() throws Exception {
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).baiduAIFace();
        Face2Activity face = host.waitFor(Face2Activity.class);
        host.faceTimedOut(face);
        assertNull(AppHost.pageGot(page));
    }

    @Test
    public void pickedPicturesAreViewedFullScreen() throws Exception {
        Phone.photosInGallery(2);
        Phone.grantCameraAndStorage();
        host.login("zhangsan", "Zs@123456");
        // Two taps from the home screen reach FriendsActivity.
        host.top().findViewById(R.id.find).performClick();
        host.idle();
        host.top().findViewById(R.id.quan).performClick();
        FriendsActivity friends = host.waitFor(FriendsActivity.class);
        host.idle();
        friends.findViewById(R.id.add_scan).performClick();
        host.dialog().findViewById(R.id.xiangce).performClick();
        BGAPhotoPickerActivity picker = host.waitFor(BGAPhotoPickerActivity.class);
        GridView grid = picker.findViewById(R.id.photochoice_grid);
        // Waits for the picker's grid to list both photos before selecting positions 0 and 1.
        host.runUntil(() -> grid.getAdapter().getCount() == 2, 5000);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.photochoice_submit).performClick();
        SentFriendsActivity sent = host.waitFor(SentFriendsActivity.class);

        RecyclerView pictures = (RecyclerView) first(sent.getWindow().getDecorView(), RecyclerView.class);
        // The list holds three children for the two pictures, and tapping child 1 opens the viewer
        // at "2/2".
        host.runUntil(() -> pictures.getChildCount() == 3, 5000);
        pictures.getChildAt(1).findViewById(R.id.img).performClick();
        PhotoDetailActivity detail = host.waitFor(PhotoDetailActivity.class);
        // The label is position plus one over the count, so it shows "2/2" here and "1/2" after
        // paging to item 0.
        assertEquals("2/2", ((TextView) detail.findViewById(R.id.photo_index)).getText().toString());
        androidx.viewpager.widget.ViewPager pager = detail.findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.photo_index)).getText().toString());
        detail.findViewById(R.id.photo_index).performClick();
        // Tapping the index label finishes the viewer.
        assertTrue(detail.isFinishing());
    }
}

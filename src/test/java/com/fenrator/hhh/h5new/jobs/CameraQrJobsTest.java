/*
 * Tests the photo and QR flows. These are started by web pages through the app's JS bridge, by two
 * camera screens launched directly, and by the plain scanner. Robolectric's camera is driven by
 * hand: Lens makes takePicture hand over a prepared JPEG, shoot() presses the shutter and fires
 * autofocus, and preview-based screens get NV21 frames built from scene() and nv21(). setUp
 * registers a back and a front camera, grants permissions and clears the tap guard before every
 * test. Results are read in three ways: what the page receives (pageGets), the last toast with the
 * top screen, or a finishing screen's result code and intent.
 */
package com.fenrator.hhh.h5new.jobs;

import static com.fenrator.hhh.h5new.jobs.Phone.PAGE_SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.qrCode.Defined2Activity;
import com.fenrator.hhh.h5new.home.qrCode.QRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBaseNew;
import org.opencv.utils.ClickUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;

import demo.Qr2PortraitActivity;
import ixridor.Camera4Activity;
import ixridor.Camera5Activity;
import ixridor.Camera6Activity;

/** Sample photos checked by their QR code, and QR scanning. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraQrJobsTest.Lens.class)
public class CameraQrJobsTest {
    /**
     * The AI address passed to every bridge or screen call that should reach verification.
     */
    private static final String AI = PAGE_SERVER + "ai/sample/verify";
    private AppHost host;

    /** The camera's lens: takePicture delivers a JPEG of what it sees (the robolectric camera gives none). */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow itself. The test cannot reach the shadow
         * instance, so shoot() sets this before each shutter press.
         */
        static byte[] scene;
        @RealObject
        Camera camera;

        /**
         * Only the JPEG callback is called, synchronously, with the scene bytes; the shutter and
         * raw callbacks are ignored.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(scene, camera);
        }
    }

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Resetting the guard's last click time to 0 puts it far in the past, so the first click
        // in a test is not dropped.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Back camera at index 0 and front camera at index 1, so screens that choose a facing find
        // one.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Phone.grantCameraAndStorage();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A sample in front of the camera: a white w x h picture with a QR code of the text (or none) in the middle. */
    private static Bitmap scene(String qr, int w, int h) throws Exception {
        // ARGB_8888 keeps exact black and white pixels, so the code survives JPEG compression or
        // NV21 conversion.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        if (qr != null) {
            // The code is fixed at 180 x 180, so w and h must each be at least 180 or setPixel
            // goes out of bounds. In a 640 x 480 picture it starts at x0 = (640-180)/2 = 230, y0 =
            // (480-180)/2 = 150.
            BitMatrix m = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 180, 180,
                    java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
            int x0 = (w - m.getWidth()) / 2, y0 = (h - m.getHeight()) / 2;
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    b.setPixel(x0 + x, y0 + y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        return b;
    }

    private static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 keeps the module edges close to pure black and white after compression.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** A preview frame (NV21) of the scene: its grey values, no colour. */
    private static byte[] nv21(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        // NV21 is the full luma plane followed by interleaved chroma at quarter resolution, w*h/2
        // bytes. Filling the chroma with 128, the neutral value, makes the frame pure grey.
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The red channel stands in for luma because the scene is only black and white,
                // where every channel is equal.
                frame[y * w + x] = (byte) Color.red(b.getPixel(x, y));
            }
        }
        return frame;
    }

    /** Press the shutter of an ixridor camera screen: it focuses, then the lens takes the scene. */
    private void shoot(android.app.Activity screen, byte[] scene) {
        // Set before the click because Lens returns this array the moment takePicture is called.
        Lens.scene = scene;
        // the user waits out the screen's 3 s tap guard (it reads the wall clock)
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", System.currentTimeMillis() - 4000);
        // The click starts focusing. Firing the autofocus callback on the screen's own camera
        // field with success lets the screen go on to take the picture.
        screen.findViewById(R.id.btn_start).performClick();
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
    }

    private String pageGets(ActivityWebView page) {
        // pageGot stays null until the bridge delivers a result into the page. On timeout, the
        // assertion message carries the last toast and a screen dump.
        host.runUntil(() -> AppHost.pageGot(page) != null, 20000);
        assertNotNull("page got nothing; toast " + host.lastToast() + "\n" + host.screen(), AppHost.pageGot(page));
        return AppHost.pageGot(page);
    }

    @Test
    public void samplePhotoWithQrIsVerifiedAndUploaded() throws Exception {
        // photoAI takes the upload address fourth and the AI address fifth, as the toasts in the
        // next test show.
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).photoAI(1, "task-1", "tok", PAGE_SERVER, AI);
        Qr2PortraitActivity screen = host.waitFor(Qr2PortraitActivity.class);
        CameraBridgeViewBaseNew view = screen.findViewById(R.id.tutorial1_activity_java_surface_view);
        Phone.surfaceReady(view);
        // mCamera and the frame sizes are private to the camera view and set once its surface is
        // ready, so they are read after surfaceReady.
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        int w = ReflectionHelpers.getField(view, "mFrameWidth"), h = ReflectionHelpers.getField(view, "mFrameHeight");
        // The photo button is pressed before any frame arrives, so the next preview frame is the
        // one captured.
        screen.findViewById(R.id.iv_photo).performClick();
        // the frame's crop is the square right of x = h/2 - 100; the sample sits in it
        Bitmap frame = scene(null, w, h);
        // The sample is an h x h square with its code centred, drawn from x = h/2 - 100. For a 640
        // x 480 frame it spans x 140 to 620, and its 180-pixel code lies at x 290 to 470, y 150 to
        // 330.
        new android.graphics.Canvas(frame).drawBitmap(scene("SAMPLE-0501", h, h), h / 2 - 100, 0, null);
        shadowOf(camera).invokePreviewCallback(nv21(frame));

        // The page receives a URL; fetching it and decoding a bitmap from the bytes shows that a
        // real image was uploaded, after which the screen is finishing.
        String url = pageGets(page);
        byte[] stored = Phone.fetch(url);
        assertNotNull(BitmapFactory.decodeByteArray(stored, 0, stored.length));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aiPhotoChecksAndAPhotoWithoutQrGiveTheCodesMessages() throws Exception {
        ActivityWebView page = AppHost.openPage(host);
        // Each bridge call checks its addresses first: an empty AI or upload address shows its
        // toast instead of opening a screen.
        AppHost.bridge(page).photoAI(1, "task-1", "tok", PAGE_SERVER, "");
        assertEquals("请传入AI识别地址", host.lastToast());
        AppHost.bridge(page).photoAI(1, "task-1", "tok", "", AI);
        assertEquals("请传入文件上传地址", host.lastToast());
        // photoAINew applies the same check, with the AI address as its fifth argument.
        AppHost.bridge(page).photoAINew("open", "task-1", "tok", PAGE_SERVER, "", false);
        assertEquals("请传入AI识别地址", host.lastToast());

        AppHost.bridge(page).photoAI(1, "task-1", "tok", PAGE_SERVER, AI);
        Qr2PortraitActivity screen = host.waitFor(Qr2PortraitActivity.class);
        CameraBridgeViewBaseNew view = screen.findViewById(R.id.tutorial1_activity_java_surface_view);
        Phone.surfaceReady(view);
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        screen.findViewById(R.id.iv_photo).performClick();
        int w = ReflectionHelpers.getField(view, "mFrameWidth"), h = ReflectionHelpers.getField(view, "mFrameHeight");
        // A frame without any code: the screen asks for a retake with a toast and stays on top
        // instead of finishing.
        shadowOf(camera).invokePreviewCallback(nv21(scene(null, w, h)));
        host.runUntil(() -> "照片未包含二维码信息，请重拍".equals(host.lastToast()), 10000);
        assertEquals("照片未包含二维码信息，请重拍", host.lastToast());
        assertEquals(screen, host.top());
    }

    @Test
    public void aiCameraChecksTheTaskQrAndUploads() throws Exception {
        ActivityWebView page = AppHost.openPage(host);
        // the page names its own upload server and no token
        String uploads = "http://" + stubserver.StubServer.host() + ":8080/";
        AppHost.bridge(page).photoAINew("open", "TASK-9", "", uploads, AI, true);
        Camera6Activity screen = host.waitFor(Camera6Activity.class);
        // A 640 x 480 photo carrying the task's own code.
        shoot(screen, jpeg(scene("TASK-9", 640, 480)));

        String url = pageGets(page);
        assertTrue(url, url.startsWith(uploads));
        byte[] stored = Phone.fetch(url);
        assertNotNull(BitmapFactory.decodeByteArray(stored, 0, stored.length));
    }

    @Test
    public void aiCameraRejectsAnotherTasksQr() throws Exception {
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).photoAINew("open", "TASK-9", "tok", PAGE_SERVER, AI, false);
        Camera6Activity screen = host.waitFor(Camera6Activity.class);
        // A code from another task is refused with a toast, and the camera screen stays open for
        // another try.
        shoot(screen, jpeg(scene("TASK-1", 640, 480)));
        host.runUntil(() -> "样品二维码与任务不符".equals(host.lastToast()), 15000);
        assertEquals("样品二维码与任务不符", host.lastToast());
        assertEquals(screen, host.top());
    }

    @Test
    public void aiCameraGivesUpAfterTheAllowedRetakes() throws Exception {
        ActivityWebView page = AppHost.openPage(host);
        AppHost.bridge(page).photoAINew("open", "TASK-9", "tok", PAGE_SERVER, AI, true);
        Camera6Activity screen = host.waitFor(Camera6Activity.class);
        // Each of three codeless shots must raise the retake toast. The toast log is reset first
        // so runUntil waits for a new toast instead of matching the previous one.
        for (int i = 0; i < 3; i++) {
            org.robolectric.shadows.ShadowToast.reset();
            shoot(screen, jpeg(scene(null, 640, 480)));
            host.runUntil(() -> "未识别到二维码信息,请重新拍摄".equals(host.lastToast()), 10000);
            assertEquals("未识别到二维码信息,请重新拍摄", host.lastToast());
        }
        // A fourth codeless shot goes past the allowed retakes: the screen finishes with result
        // code 104 and the page receives nothing.
        shoot(screen, jpeg(scene(null, 640, 480)));
        host.runUntil(screen::isFinishing, 10000);
        assertEquals(104, shadowOf(screen).getResultCode());
        // idle lets any delivery back to the page run before checking that nothing arrived.
        host.idle();
        assertNull(AppHost.pageGot(page));
    }

    @Test
    public void frontCameraSampleIsVerifiedOnTheAiServer() throws Exception {
        // Started directly, not through the bridge, with the AI address, the expected sample id
        // and the location extras.
        Camera4Activity screen = host.start(Camera4Activity.class, new Intent().putExtra("aiUrl", AI)
                .putExtra("sampleId", "S-3").putExtra("adress", "广州市天河区示例路1号").putExtra("lat", "23.1").putExtra("lg", "113.3"));
        shoot(screen, jpeg(scene("S-3", 640, 480)));
        host.runUntil(screen::isFinishing, 15000);
        // Success ends the screen with code 102. Its intent carries the decoded code, the sample
        // id, a positive match rate and the path of a non-empty local file.
        assertEquals(102, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("S-3", result.getStringExtra("result"));
        assertEquals("S-3", result.getStringExtra("sampleId"));
        assertTrue(Float.parseFloat(result.getStringExtra("matchRate")) > 0);
        assertTrue(new File(result.getStringExtra("fileUrl")).length() > 0);
        assertEquals("验证成功", host.lastToast());
    }

    @Test
    public void watermarkedPhotoIsKeptLocally() throws Exception {
        // No AI address is passed; the screen finishes with code 108, echoes params and returns
        // the decoded code with a local file path.
        Camera5Activity screen = host.start(Camera5Activity.class, new Intent().putExtra("params", "P-1")
                .putExtra("adress", "广州市天河区示例路1号").putExtra("lat", "23.1").putExtra("lg", "113.3"));
        shoot(screen, jpeg(scene("S-5", 640, 480)));
        host.runUntil(screen::isFinishing, 15000);
        assertEquals(108, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("S-5", result.getStringExtra("result"));
        assertEquals("P-1", result.getStringExtra("params"));
        Bitmap kept = BitmapFactory.decodeFile(result.getStringExtra("fileUrl"));
        // The kept image is square even though the shot was 640 x 480.
        assertEquals(kept.getWidth(), kept.getHeight());
    }

    /** The scanner's camera shows a QR code: one preview frame of it. */
    private static void showQr(QRCodeActivity screen, String text) throws Exception {
        // The frame is built at the scanner's own preview size, so it matches what its camera was
        // set up with; the code in it is centred at 180 pixels.
        Phone.surfaceReady(screen.findViewById(R.id.preview_view));
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21(scene(text, size.width, size.height)));
    }

    @Test
    public void scanOpensTheInvitationPage() throws Exception {
        // Reaches the scanner the way a user does: log in, open the book tab, then press scan.
        host.login("zhangsan", "Zs@123456");
        host.top().findViewById(R.id.book).performClick();
        host.idle();
        host.top().findViewById(R.id.scan).performClick();
        QRCodeActivity scanner = host.waitFor(QRCodeActivity.class);
        // A URL result opens the web screen, which loads exactly that address.
        showQr(scanner, "http://app.example:8080/h5/invite.html?code=100001");
        ActivityWebView web = host.waitFor(ActivityWebView.class);
        assertEquals("http://app.example:8080/h5/invite.html?code=100001", shadowOf(AppHost.webView(web)).getLastLoadedUrl());

        // A second scanner, started directly, is given plain text; a non-URL result appears in a
        // dialog showing the text.
        host.start(QRCodeActivity.class, new Intent());
        showQr((QRCodeActivity) host.top(), "设备编号 TJ-0001");
        host.runUntil(() -> host.dialog() != null, 5000);
        assertNotNull(AppHost.find(host.dialog().getWindow().getDecorView(), "设备编号 TJ-0001"));
    }

    @Test
    public void pageGetsTheScannedCode() throws Exception {
        ActivityWebView page = AppHost.openPage(host);
        // scanCode(true) opens the Defined2Activity scanner, whose result goes back to the page.
        AppHost.bridge(page).scanCode(true);
        Defined2Activity scanner = host.waitFor(Defined2Activity.class);
        showQr(scanner, "{\"sample\":\"S-1\"}");
        // The page receives the scanned text as a quoted string literal, with the JSON object's
        // inner quotes escaped.
        assertEquals("\"{\\\"sample\\\":\\\"S-1\\\"}\"", pageGets(page));
    }
}

/*
 * Runs a Looper thread whose handler is a DecodeHandler; getHandler blocks callers until run has
 * built it, so messages can be posted right after start.
 */
package zbar.decode;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import zbar.CaptureActivity;

/**
 * 解码线程：带 Looper，在其中创建 DecodeHandler（模型文件复制也在此线程完成）。
 */
public final class DecodeThread extends Thread {
    private final CaptureActivity activity;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivity activity) {
        super("zbar-decode");
        this.activity = activity;
    }

    /**
     * 等到 DecodeHandler 建好后返回
     */
    public Handler getHandler() {
        try {
            // If interrupted before the latch opens, the interrupt is only re-flagged and the
            // handler returned may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity);
        // Counting down after the assignment makes the built handler visible to every waiting
        // caller.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}

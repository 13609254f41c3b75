// Stand-in for Hikvision's HikVideoPlayer (com.hikvision.open.hikvideoplayer, vendor AAR with native
// decoder; a renderer that is not rebuilt). startRealPlay() blocks like the vendor call: it opens the
// RTSP url's server and sends an RTSP OPTIONS request; a "200" answer reports SUCCESS through the
// callback, anything else returns false with getLastError() set. No picture is decoded onto the
// surface.
package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class HikVideoPlayer {
    /** getLastError() values of the stand-in. */
    private static final int ERROR_BAD_URL = 0x10;
    private static final int ERROR_CONNECT = 0x11;
    private static final int ERROR_REFUSED = 0x12;
    private static final int ERROR_NO_SURFACE = 0x13;

    private SurfaceTexture surfaceTexture;
    private volatile boolean playing;
    private volatile int lastError;

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public int getLastError() {
        return lastError;
    }

    public boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
        if (surfaceTexture == null) {
            lastError = ERROR_NO_SURFACE;
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!"rtsp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            lastError = ERROR_BAD_URL;
            return false;
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 554), 10000);
            s.setSoTimeout(10000);
            OutputStream out = s.getOutputStream();
            out.write(("OPTIONS " + url + " RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: HikVideoPlayer\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String status = in.readLine();
            if (status == null || !status.startsWith("RTSP/1.0 200")) {
                lastError = ERROR_REFUSED;
                s.close();
                return false;
            }
            s.close();
            playing = true;
            callback.onPlayerStatus(HikVideoPlayerCallback.Status.SUCCESS, 0);
            return true;
        } catch (IOException e) {
            if (HikVideoPlayerFactory.printLog) Log.w("HikVideoPlayer", "startRealPlay " + url, e);
            lastError = ERROR_CONNECT;
            try {
                s.close();
            } catch (IOException ignored) {
                // nothing more to release
            }
            return false;
        }
    }

    /** false when nothing was playing. */
    public boolean stopPlay() {
        boolean was = playing;
        playing = false;
        return was;
    }
}

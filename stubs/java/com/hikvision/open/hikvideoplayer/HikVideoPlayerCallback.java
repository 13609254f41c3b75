// Stand-in for Hikvision HikVideoPlayer's callback (com.hikvision.open.hikvideoplayer, vendor AAR
// with native libs): the player's reports on a started preview.
package com.hikvision.open.hikvideoplayer;

public interface HikVideoPlayerCallback {

    enum Status {
        SUCCESS,
        FAILED,
        EXCEPTION
    }

    void onPlayerStatus(Status status, int errorCode);
}

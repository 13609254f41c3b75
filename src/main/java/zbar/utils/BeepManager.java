/*
 * Plays the raw qrcode sound once through a MediaPlayer and records when playback ends.
 * Completion, error and releaseRing each release the player and set it to null. After that
 * startRing does nothing, so a finished instance cannot ring again.
 */
package zbar.utils;

import android.content.Context;
import android.media.MediaPlayer;

import org.opencv.R;

/**
 * 播放声音
 */
public class BeepManager implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private MediaPlayer mMediaPlayer;
    private boolean isComplete = false;

    public BeepManager(Context context) {
        mMediaPlayer = MediaPlayer.create(context, R.raw.qrcode);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
    }

    public void startRing() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * 释放资源
     */
    public void releaseRing() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 判断是否播放完成
     */
    public boolean isComplete() {
        // Set by onCompletion or onError; releaseRing leaves it false.
        return isComplete;
    }

    /**
     * 获取播放时长
     */
    public int getTimeDuration() {
        // Needs a live player: after completion, error or releaseRing mMediaPlayer is null and
        // this throws NullPointerException.
        return mMediaPlayer.getDuration();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isComplete = true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isComplete = true;
        // Returning false makes MediaPlayer also call onCompletion, which finds the player already
        // null and only sets the flag again.
        return false;
    }

}

/*
 * Gives scan feedback as a short sound and an optional vibration. updatePrefs reads the playBeep
 * flag and the ringer mode to decide whether a MediaPlayer should exist, then builds it lazily or
 * releases it through close. playBeepSoundAndVibrate uses whatever player is present, so
 * setPlayBeep takes effect only after the next updatePrefs. These methods share mediaPlayer under
 * the instance lock, and the player's error listener also calls close.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import org.opencv.R;

/**
 * 扫码成功时的提示音与震动。静音/震动模式下不响铃。
 */
public class BeepManager {
    private static final String TAG = "BeepManager";
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;
    private boolean playBeep = true;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * 按当前设置与铃声模式准备播放器（onResume 时调用）
     */
    public synchronized void updatePrefs() {
        boolean shouldBeep = playBeep;
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A silent or vibrate ringer mode overrides playBeep. A null AudioManager leaves the flag
        // as it was set.
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            shouldBeep = false;
        }
        if (shouldBeep && mediaPlayer == null) {
            // Routes the activity's hardware volume keys to the music stream.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = buildMediaPlayer();
        } else if (!shouldBeep) {
            close();
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (mediaPlayer != null) {
            try {
                // Rewinds first, so a beep that is still playing restarts from the beginning.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                Log.w(TAG, "beep failed: " + e.getMessage());
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // VibrationEffect exists only from API 26, so older releases use the plain
                // duration overload with the same 200 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(VIBRATE_DURATION);
                }
            }
        }
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private MediaPlayer buildMediaPlayer() {
        try {
            // 播放失败（无音频设备、资源不可读）时返回 null，只震动
            MediaPlayer player = MediaPlayer.create(activity, R.raw.qrcode);
            if (player != null) {
                // On a player error, close releases the player and nulls the field. Later beeps
                // are then skipped until updatePrefs builds a new player. Returning true marks the
                // error as handled.
                player.setOnErrorListener((mp, what, extra) -> {
                    Log.w(TAG, "media error " + what + "," + extra);
                    close();
                    return true;
                });
            }
            return player;
        } catch (RuntimeException e) {
            Log.w(TAG, "beep unavailable: " + e.getMessage());
            return null;
        }
    }
}

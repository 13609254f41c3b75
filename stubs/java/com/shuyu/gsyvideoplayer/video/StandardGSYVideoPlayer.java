// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video, native ijk
// player): a FrameLayout around android.widget.VideoView with a title bar ("返回" back, title,
// "全屏" fullscreen) and a status line. setUp() takes the url, startPlayLogic() plays it,
// onVideoPause/onVideoResume keep the position, onVideoReset stops. With the touch widget on, a
// horizontal drag seeks; with orientation utils on, the fullscreen button turns the screen.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final TextView backButton;
    private final TextView titleView;
    private final TextView fullscreenButton;
    private final TextView statusView;
    private String url;
    private boolean needOrientationUtils = true;
    private boolean touchWidget = true;
    private int pausedPosition = -1;
    private float downX;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = label(context, "返回");
        titleView = label(context, "");
        fullscreenButton = label(context, "全屏");
        bar.addView(backButton);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(fullscreenButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        statusView = label(context, "");
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        backButton.setOnClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
        });
        fullscreenButton.setOnClickListener(v -> toggleOrientation());
        videoView.setOnPreparedListener(mp -> statusView.setText(""));
        videoView.setOnErrorListener((mp, what, extra) -> {
            statusView.setText("播放失败");
            return true;
        });
        videoView.setOnCompletionListener(mp -> statusView.setText("播放完成"));
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setNeedOrientationUtils(boolean needOrientationUtils) {
        this.needOrientationUtils = needOrientationUtils;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.touchWidget = isTouchWiget;
    }

    /** cacheWithPlay is not supported: the stream is always played directly. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleView.setText(title);
        return !TextUtils.isEmpty(url);
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            statusView.setText("播放地址为空");
            return;
        }
        GSYVideoManager.register(this);
        statusView.setText("加载中...");
        pausedPosition = -1;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void onVideoPause() {
        if (videoView.isPlaying()) {
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void onVideoResume() {
        if (pausedPosition >= 0) {
            videoView.seekTo(pausedPosition);
            videoView.start();
            pausedPosition = -1;
        }
    }

    public void onVideoReset() {
        videoView.stopPlayback();
        pausedPosition = -1;
        statusView.setText("");
    }

    private void toggleOrientation() {
        if (!needOrientationUtils || !(getContext() instanceof Activity)) return;
        Activity a = (Activity) getContext();
        a.setRequestedOrientation(a.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** A horizontal drag over the whole width seeks by the whole length. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!touchWidget || getWidth() == 0) return super.onTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            return true;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_UP && videoView.getDuration() > 0) {
            int delta = (int) ((e.getX() - downX) / getWidth() * videoView.getDuration());
            videoView.seekTo(Math.max(0, Math.min(videoView.getDuration(), videoView.getCurrentPosition() + delta)));
            return true;
        }
        return true;
    }
}

/*
 * Plays a live RTSP stream from the intent's "url" extra onto a TextureView through the Hikvision
 * player, and shows a spinner until the first status arrives. Playback starts whenever the surface
 * becomes usable, either from the SurfaceTextureListener callback or from onResume when the
 * surface already exists. It stops in onPause and in onSurfaceTextureDestroyed. mPlayerStatus is
 * the shared state that gates these paths: startRealPlay sets LOADING, and the player's status
 * callback moves it to SUCCESS, FAILED or EXCEPTION on the UI thread. Stopping a playing stream
 * sets STOPPING, so the next available surface restarts it.
 */
package com.fenrator.hhh.h5new.home.vedio;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.hikvision.open.app.PlayerStatus;
import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;

/**
 * 使用不带界面的player实现预览功能。
 */
public class PreviewActivity extends AppCompatActivity implements HikVideoPlayerCallback, TextureView.SurfaceTextureListener {

    private static final String TAG = "PreviewActivity";
    @BindView(R.id.empty_loading)
    SpinKitView mEmptyLoading;
    private HikVideoPlayer mPlayer;
    private String mUri = "";
    /**
     * Written only on the UI thread; every start and stop decision below reads it.
     */
    private PlayerStatus mPlayerStatus = PlayerStatus.IDLE;
    @BindView(R.id.texture_view)
    TextureView textureView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);

        // May be null when the extra is absent; getPreviewUri treats null like empty before any
        // start.
        mUri = getIntent().getStringExtra("url");
        textureView.setSurfaceTextureListener(this);
        mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();
        // The spinner stays visible until onPlayerStatus reports any outcome.
        mEmptyLoading.setVisibility(View.VISIBLE);
    }

    private boolean getPreviewUri() {
        if (TextUtils.isEmpty(mUri)) {
            TostUtil.show("URI不能为空");
            return false;
        }
        if (!mUri.contains("rtsp")) {
            TostUtil.show("非法URI");
            return false;
        }
        return true;
    }

    private void startRealPlay(SurfaceTexture surface) {
        // Set before the worker thread starts, so a second onSurfaceTextureAvailable or onResume
        // call during the connect sees LOADING and doesn't start again.
        mPlayerStatus = PlayerStatus.LOADING;
        mPlayer.setSurfaceTexture(surface);
        // The player's start call runs on a worker thread; its outcome comes back through this
        // activity's onPlayerStatus, which posts to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("CD", mUri);
                boolean startSucceed = mPlayer.startRealPlay(mUri, PreviewActivity.this);
                // A false return goes through the same callback with the player's last error, so
                // FAILED handling lives in one place.
                if (!startSucceed) {
                    onPlayerStatus(Status.FAILED, mPlayer.getLastError());
                }
            }
        }).start();
    }

    @Override
    public void onPlayerStatus(final Status status, final int errorCode) {
        // Calls arrive off the UI thread (the worker above at least), so all view and state
        // changes are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any status, even one the switch ignores, ends the loading spinner.
                if (mEmptyLoading != null) {
                    mEmptyLoading.setVisibility(View.GONE);
                }

                switch (status) {
                    case SUCCESS:
                        if (isDestroyed()) {
                            mPlayerStatus = PlayerStatus.IDLE;
                            mPlayer.stopPlay();
                            break;
                        }
                        mPlayerStatus = PlayerStatus.SUCCESS;
                        textureView.setKeepScreenOn(true);
                        break;
                    case FAILED:
                        // No stopPlay here; leaving FAILED lets the next available surface try
                        // again.
                        mPlayerStatus = PlayerStatus.FAILED;
                        TostUtil.show("预览失败，请检查视频平台播放链接是否异常");
                        break;
                    case EXCEPTION:
                        // EXCEPTION also stops the player and, like FAILED, allows a retry on the
                        // next available surface.
                        mPlayerStatus = PlayerStatus.EXCEPTION;
                        mPlayer.stopPlay();
                        TostUtil.show("取流发生异常，请检查视频平台播放链接是否异常");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the surface already exists, as after a pause, the listener won't report it again,
        // so the start is driven from here; otherwise the listener's callback does it once the
        // surface appears.
        if (textureView.isAvailable()) {
            Log.e(TAG, "onResume: onSurfaceTextureAvailable");
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The surface outlives the pause, so the destroy handler is invoked by hand to stop a
        // playing stream and leave STOPPING for onResume to restart.
        if (textureView.isAvailable()) {
            Log.e(TAG, "onPause: onSurfaceTextureDestroyed");
            onSurfaceTextureDestroyed(textureView.getSurfaceTexture());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a stream that is playing here. A LOADING start is stopped when its success arrives.
        if (mPlayerStatus == PlayerStatus.SUCCESS) {
            mPlayerStatus = PlayerStatus.IDLE;
            if (mEmptyLoading != null) {
                mEmptyLoading.setVisibility(View.GONE);
            }
            mPlayer.stopPlay();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i1) {

        // Starts from any state other than SUCCESS or LOADING, such as IDLE after onCreate or
        // STOPPING after onPause. getPreviewUri is checked last, so its toast shows only when a
        // start would otherwise happen.
        if (mPlayerStatus != PlayerStatus.SUCCESS && mPlayerStatus != PlayerStatus.LOADING && getPreviewUri()) {
            startRealPlay(textureView.getSurfaceTexture());
        }

        if (mPlayerStatus == PlayerStatus.STOPPING) {
            startRealPlay(textureView.getSurfaceTexture());
            Log.d(TAG, "onSurfaceTextureAvailable: startRealPlay");
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Only a SUCCESS stream is stopped; STOPPING marks it for restart when a surface is next
        // available.
        if (mPlayerStatus == PlayerStatus.SUCCESS) {
            mPlayerStatus = PlayerStatus.STOPPING;
            mPlayer.stopPlay();
            Log.d(TAG, "onSurfaceTextureDestroyed: stopPlay");
        }
        // True lets TextureView release the SurfaceTexture itself. When called from
        // onPause, the return value is ignored.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @OnClick(R.id.titleback)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                // Leaving runs onPause and onDestroy, which stop a playing stream.
                finish();
                break;
        }
    }
}

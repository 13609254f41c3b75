/*
 * Shows a live RTSP camera preview on a TextureView and sends pan-tilt commands for the same
 * camera to a server. The stream address, camera key, link and server base URL arrive as intent
 * extras in onCreate. Playback starts only once the texture surface exists:
 * onSurfaceTextureAvailable, or onResume calling it by hand, checks the address and starts the
 * player on a worker thread. The player reports back through onPlayerStatus on the UI thread.
 * mPlayerStatus is the state that the lifecycle, surface and player callbacks read to decide
 * whether to start or stop, so a stream that onPause moves to STOPPING restarts on resume.
 */
package com.fenrator.hhh.h5new.home.vedio;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.OkhttpCallbackUtils;
import com.fenrator.hhh.h5new.requestbean.GetHkVideoControlReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.hikvision.open.app.PlayerStatus;
import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PreviewNewActivity extends AppCompatActivity implements HikVideoPlayerCallback, TextureView.SurfaceTextureListener {
    @BindView(R.id.texture_view)
    TextureView textureView;
    @BindView(R.id.empty_loading)
    SpinKitView mEmptyLoading;
    /**
     * These strings are replaced by intent extras in onCreate, so each becomes null when its extra
     * is absent, since getStringExtra returns null.
     */
    private String mUri = "";
    private String serverurl = "";
    private String videoPk = "";
    private String linkUrl = "";
    /**
     * The player comes from the factory in onCreate, and the same instance is used for every start
     * and stop.
     */
    private HikVideoPlayer mPlayer;
    /**
     * Playback state read by the surface, lifecycle and player callbacks: IDLE until the first
     * start, LOADING from the start request until the player answers, and STOPPING after a stop
     * caused by the surface going away.
     */
    private PlayerStatus mPlayerStatus = PlayerStatus.IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.setContentView(R.layout.activity_previewnew);
        // Binding must come before textureView and mEmptyLoading are used below, because it fills
        // both fields.
        ButterKnife.bind(this);
        mUri = getIntent().getStringExtra("url");
        videoPk = getIntent().getStringExtra("pk");
        linkUrl = getIntent().getStringExtra("linkUrl");
        serverurl = getIntent().getStringExtra("serverurl");
        //监听TextureView状态
        textureView.setSurfaceTextureListener(this);
        // 从工厂中获取播放器
        mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();
        // The spinner stays visible until the first player status arrives, and that status hides
        // it whatever the outcome.
        mEmptyLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 校验RTSP地址合法性
     *
     * @return
     */
    private boolean getPreviewUri() {
        // Only a non-empty address that contains rtsp anywhere passes, so a value with rtsp only
        // in its path is accepted too; each rejection shows a toast.
        boolean flag = true;
        if (TextUtils.isEmpty(mUri)) {
            TostUtil.show("URI不能为空");
            flag = false;
        } else if (!mUri.contains("rtsp")) {
            TostUtil.show("非法URI");
            flag = false;
        }
        return flag;
    }

    private void startRealPlay(final SurfaceTexture surfaceTexture) {
        // LOADING is set on the calling thread before the worker starts, so a repeated surface
        // callback or resume sees LOADING and does not start a second stream.
        mPlayerStatus = PlayerStatus.LOADING;
        //TextureView纹理层输出到播放器
        mPlayer.setSurfaceTexture(surfaceTexture);
        //开启预览
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("CD", mUri);
                // A false return means the start failed at once; it is routed through
                // onPlayerStatus so the UI change and the state change happen in one place.
                if (!mPlayer.startRealPlay(mUri, PreviewNewActivity.this)) {
                    onPlayerStatus(Status.FAILED, mPlayer.getLastError());
                }
            }
        }).start();
    }

    /**
     * \brief Player状态回调
     * \param status 状态类型：成功，失败，异常
     * \param errorCode 错误码
     */
    @Override
    public void onPlayerStatus(final Status status, int errorCode) {
        // The player and the worker thread in startRealPlay can both call this method, so the body
        // is posted to the UI thread before it touches views or mPlayerStatus.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mEmptyLoading != null) {
                    mEmptyLoading.setVisibility(View.GONE);
                }
                switch (status) {
                    //成功
                    case SUCCESS:
                        // A start that was still loading when the activity was destroyed is
                        // stopped here, and the state goes back to IDLE.
                        if (isDestroyed()) {
                            mPlayerStatus = PlayerStatus.IDLE;
                            mPlayer.stopPlay();
                            break;
                        }
                        mPlayerStatus = PlayerStatus.SUCCESS;
                        textureView.setKeepScreenOn(true);
                        break;
                    //失败
                    case FAILED:
                        // FAILED leaves the player as it is, while EXCEPTION below stops it before
                        // showing its toast.
                        mPlayerStatus = PlayerStatus.FAILED;
                        TostUtil.show("预览失败，请检查视频平台播放链接是否异常");
                        break;
                    //异常
                    case EXCEPTION:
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


    /**
     * 控制云台
     */
    public void hkVideoControl(String urlIp, String direction, String command, String speed) {
        // The direction argument fills action and command fills command; onViewClicked passes "0"
        // as action and the direction word as command.
        GetHkVideoControlReq getHkVideoControlReq = new GetHkVideoControlReq();
        getHkVideoControlReq.videoPk = videoPk;
        getHkVideoControlReq.linkUrl = urlIp;
        getHkVideoControlReq.action = direction;
        getHkVideoControlReq.command = command;
        getHkVideoControlReq.speed = speed;
        Log.d("CD", "url==" + serverurl + "zhgd/video/videoControl" + "==JSON3==" + JSON.toJSONString(getHkVideoControlReq));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (JSON.toJSONString(getHkVideoControlReq)));
        Request request = new Request.Builder()
                .url(serverurl + "zhgd/video/videoControl").post(body)
                .build();
        // A new client is built for each call, and the request runs asynchronously with its
        // results delivered through the OkhttpCallbackUtils subclass below.
        Call call = new OkHttpClient.Builder().build().newCall(request);
        call.enqueue(new OkhttpCallbackUtils<Object>(new TypeReference<BaseBeanRsp<Object>>() {
        }) {
            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                TostUtil.show(R.string.reqFailure);
            }

            @Override
            public void onResponse(BaseBeanRsp<Object> rsp) {
                super.onResponse(rsp);
                // Only a success flag gives visible feedback; an unsuccessful response shows
                // nothing beyond what the superclass call does.
                if (rsp.success) {
                    TostUtil.show("ok");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the surface already exists the listener will not fire again, so the handler is run
        // by hand to restart a stream that onPause left in STOPPING.
        if (textureView.isAvailable()) {
            Log.e("CD", "onResume: onSurfaceTextureAvailable");
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A playing stream is stopped through the destroyed handler, which marks it STOPPING so
        // that onResume can restart it.
        if (textureView.isAvailable()) {
            Log.e("CD", "onPause: onSurfaceTextureDestroyed");
            onSurfaceTextureDestroyed(textureView.getSurfaceTexture());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A successful stream is stopped here; a LOADING start is stopped when its success
        // arrives. FAILED and STOPPING skip stopPlay.
        if (mPlayerStatus == PlayerStatus.SUCCESS) {
            mPlayerStatus = PlayerStatus.IDLE;
            if (mEmptyLoading != null) {
                mEmptyLoading.setVisibility(View.GONE);
            }
            mPlayer.stopPlay();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        //SurfaceTexture 纹理层准备就绪后开始预览
        if (mPlayerStatus != PlayerStatus.SUCCESS && mPlayerStatus != PlayerStatus.LOADING) {
            if (getPreviewUri()) {
                startRealPlay(textureView.getSurfaceTexture());
            }
        }
        if (mPlayerStatus == PlayerStatus.STOPPING) {
            startRealPlay(textureView.getSurfaceTexture());
            Log.d("CD", "onSurfaceTextureAvailable: startRealPlay");
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Only a playing stream is stopped here; every other state passes through unchanged.
        if (mPlayerStatus == PlayerStatus.SUCCESS) {
            //surfaceTexture销毁前必须先设置状态：stoppping
            mPlayerStatus = PlayerStatus.STOPPING;
            mPlayer.stopPlay();
            Log.d("CD", "onSurfaceTextureDestroyed: stopPlay");
        }

        // Returning false tells TextureView not to release the SurfaceTexture itself, as the
        // Android listener contract defines.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @OnClick({R.id.titleback, R.id.ptz_top_btn, R.id.ptz_left_btn, R.id.ptz_right_btn, R.id.ptz_bottom_btn})
    public void onViewClicked(View view) {
        // Each pan-tilt button sends action "0", speed "50" and its direction word to linkUrl; the
        // back control closes the screen.
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.ptz_top_btn:
                hkVideoControl(linkUrl, "0", "UP", "50");
                break;
            case R.id.ptz_bottom_btn:
                hkVideoControl(linkUrl, "0", "DOWN", "50");
                break;
            case R.id.ptz_left_btn:
                hkVideoControl(linkUrl, "0", "LEFT", "50");
                break;
            case R.id.ptz_right_btn:
                hkVideoControl(linkUrl, "0", "RIGHT", "50");
                break;
        }
    }
}

/*
 * Plays a stream URL from the intent in a GSY video player. When the "iscontrol" extra is true, it
 * also shows pan controls and a stream switcher. The arrow buttons POST a control command (action
 * "0", a direction, speed "50") with the camera's pk and linkUrl to serverurl +
 * "zhgd/video/videoControl", then toast success or a network failure. The switcher POSTs pk,
 * protocol "hls" and the chosen streamType to serverurl +
 * "videoRest/appVideoData/getVideoPlayUrl". On a successful reply with data, it resets the player
 * onto the returned playUrl. Player pause, resume and release follow the activity lifecycle.
 */
package com.fenrator.hhh.h5new.home.vedio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.OkhttpCallbackUtils;
import com.fenrator.hhh.h5new.requestbean.GetHkVideoControlReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PreviewM3U8Activity extends AppCompatActivity {



    @BindView(R.id.iv_change)
    ImageView iv_change;
    @BindView(R.id.texture_view)
    StandardGSYVideoPlayer textureView;
    @BindView(R.id.rl_right_control)
    RelativeLayout rl_right_control;

    /**
     * Initial playback URL; later switches replace what plays but not this field.
     */
    private String mUri = "";
    private String serverurl = "";
    /**
     * Sent as videoPk in control requests and as pk in play-URL requests.
     */
    private String videoPk = "";
    private String linkUrl = "";
    private boolean iscontrol =false;
    /**
     * Set by the switcher dialog to "0" or "1" and read by getDataUrl; the first playback uses the
     * intent URL, not this value.
     */
    private String streamType="0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.setContentView(R.layout.activity_previewm3u8);
        ButterKnife.bind(this);
        iscontrol =getIntent().getBooleanExtra("iscontrol",false);
        // Without the "iscontrol" extra, the controls are hidden, though their click bindings stay
        // in place.
        rl_right_control.setVisibility(iscontrol?View.VISIBLE:View.GONE);
        iv_change.setVisibility(iscontrol?View.VISIBLE:View.GONE);
        mUri = getIntent().getStringExtra("url");
        videoPk=getIntent().getStringExtra("pk");
        linkUrl=getIntent().getStringExtra("linkUrl");
        serverurl=getIntent().getStringExtra("serverurl");

        // The player's own back and fullscreen buttons are hidden; the activity's titleback
        // handles leaving.
        textureView.getBackButton().setVisibility(View.GONE);
        textureView.getFullscreenButton().setVisibility(View.GONE);
        //是否需要屏幕的自动旋转
        textureView.setNeedOrientationUtils(false);
        //是否可以滑动调整
        textureView.setIsTouchWiget(false);
        //设置播放URL
        textureView.setUp(mUri, false, "");
        //开始播放
        textureView.startPlayLogic();

    }

    /**
     * Fills a control request from videoPk and the given fields, POSTs it as JSON and handles the
     * reply asynchronously. A new OkHttpClient is built on each call. A reply whose success flag
     * is false shows nothing.
     */
    public void  hkVideoControl(String linkUrl, String action,String command,String speed) {
        GetHkVideoControlReq getPayInfoReq = new GetHkVideoControlReq();
        getPayInfoReq.videoPk = videoPk;
        getPayInfoReq.linkUrl=linkUrl;
        getPayInfoReq.action=action;
        getPayInfoReq.command=command;
        getPayInfoReq.speed=speed;
        Log.d("CD", "url==" + serverurl + "zhgd/video/videoControl" + "==JSON3==" + JSON.toJSONString(getPayInfoReq));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(getPayInfoReq));
        Request.Builder builder = new Request.Builder().url(serverurl + "zhgd/video/videoControl").post(body);
        Request request = builder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
        Call call = mOkHttpClient.newCall(request);
        // The anonymous TypeReference subclass keeps the generic type BaseBeanRsp<Object>
        // available for parsing the reply.
        call.enqueue(new OkhttpCallbackUtils<Object>(new TypeReference<BaseBeanRsp< Object>>() {
        }) {
            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                TostUtil.show(R.string.reqFailure);
            }

            @Override
            public void onResponse(BaseBeanRsp<Object> rsp) {
                super.onResponse(rsp);
                if (rsp.success) {

                    TostUtil.show("ok");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the player with the activity stops video while the screen is
        // hidden.
        textureView.onVideoPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        textureView.onVideoResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos is a static call that acts on all GSY playback, not only textureView.
        GSYVideoManager.releaseAllVideos();


    }



    /**
     * Reached through the generated binding for these six IDs. Each arrow sends a fixed command
     * with action "0" and speed "50", and iv_change opens the stream picker.
     */
    @OnClick({R.id.titleback,R.id.ptz_top_btn,R.id.ptz_bottom_btn,R.id.ptz_left_btn,R.id.ptz_right_btn,R.id.iv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.ptz_top_btn:
                hkVideoControl(linkUrl,"0","UP","50");
                break;
            case R.id.ptz_left_btn:
                hkVideoControl(linkUrl,"0","LEFT","50");
                break;
            case R.id.ptz_right_btn:
                hkVideoControl(linkUrl,"0","RIGHT","50");
                break;
            case R.id.ptz_bottom_btn:
                hkVideoControl(linkUrl,"0","DOWN","50");
                break;
            case R.id.iv_change:
                // The item index maps to streamType: which 0 gives "0" and which 1 gives "1".
                // Either choice then calls getDataUrl to fetch a URL for that type.
                final  String[] ss =new String[]{"主码流","子码流"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择");
                builder.setItems(ss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                streamType="0";
                                getDataUrl() ;

                                break;
                            case 1:
                                streamType="1";
                                getDataUrl() ;
                                break;
                            default:
                                break;
                        }
                    }
                });
                // 设置Dialog创建出来 且显示

                builder.show();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for an HLS play URL of the chosen stream type. A successful reply with data
     * replaces the current stream. Success with null data changes nothing and shows nothing, an
     * unsuccessful reply toasts, and a network failure toasts the failure string.
     */
    private void getDataUrl() {
        GetHkVideoControlReq getPayInfoReq = new GetHkVideoControlReq();
        getPayInfoReq.pk = videoPk;
        getPayInfoReq.protocol = "hls";
        getPayInfoReq.streamType = streamType;
        Log.d("CD", "url==" + serverurl + "videoRest/appVideoData/getVideoPlayUrl" + "==JSON3==" + JSON.toJSONString(getPayInfoReq));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(getPayInfoReq));
        Request.Builder builder = new Request.Builder().url(serverurl + "videoRest/appVideoData/getVideoPlayUrl").post(body);
        Request request = builder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new OkhttpCallbackUtils<GetObjectRsp>(new TypeReference<BaseBeanRsp<GetObjectRsp>>() {
        }) {
            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                TostUtil.show(R.string.reqFailure);
            }

            @Override
            public void onResponse(BaseBeanRsp<GetObjectRsp> rsp) {
                super.onResponse(rsp);
                App.logShowObj(rsp);
                if (rsp.success) {
                    if (rsp.data != null) {
                        // The running stream is reset before the new URL is set up and started.
                        textureView.onVideoReset();
                        //设置播放URL
                        textureView.setUp(rsp.data.playUrl, false, "");
                        //开始播放
                        textureView.startPlayLogic();
                    }
                } else {
                    TostUtil.show("暂无数据！");

                }
            }
        });
    }



}

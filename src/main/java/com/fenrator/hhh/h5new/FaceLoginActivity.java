/*
 * Signs a user in by face. The face_login button launches Face3Activity for a result, and the
 * returned image path is uploaded together with edit2's text as a multipart form. On code 200 the
 * returned token is saved and the user's menu is fetched before MainActivity opens. The
 * ProgressDialog shown at upload start is cancelled when login is rejected or fails, and when the
 * menu call succeeds or comes back empty.
 */
package com.fenrator.hhh.h5new;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.home.baiduface.Face3Activity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetLoginListRsp;
import com.fenrator.hhh.h5new.responsebean.GetMenuListRsp;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FaceLoginActivity extends BaseActivity {
    @BindView(R.id.edit1)
    TextView edit1;
    @BindView(R.id.edit2)
    TextView edit2;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // edit2 is prefilled from the saved LoginActivity.PHONENUM preference, and its text is
        // what goes out as the "idCard" part.
        edit2.setText(PrefUtils.getString(FaceLoginActivity.this, LoginActivity.PHONENUM, ""));
    }

    void goLogin(File file) {
        // The dialog field is replaced on each call, and the callbacks cancel whichever dialog the
        // field holds when they run.
        dialog = new ProgressDialog(FaceLoginActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("登陆中...");
        dialog.show();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Log.d("cd", file.length() + "=");
        // The whole file is sent as the "faceImg" part, labelled image/png and named after the
        // file.
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("faceImg", file.getName(), body);
        builder.addFormDataPart("idCard", edit2.getText().toString());
        MultipartBody body1 = builder.build();
        App.api.facelogin(body1).compose(RetrofitUtils.toMain())
                .subscribe(new Consumer<BaseBeanRsp<GetLoginListRsp>>() {
                    @Override
                    public void accept(BaseBeanRsp<GetLoginListRsp> rsp) throws Exception {
                        App.logShowObj(rsp);
                        if (rsp.code == 200) {
                            // An empty token leaves the previously saved "token" in place, but
                            // login still proceeds to getMenu.
                            if (!TextUtils.isEmpty(rsp.data.token))
                                PrefUtils.putString(App.getInstance(), "token", rsp.data.token);
                            // 登录成功
                            getMenu(rsp.data.userid);
                        } else {
                            TostUtil.show(rsp.msg);
                            dialog.cancel();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network or parsing errors show a generic failure string rather than a
                        // server message.
                        TostUtil.show(R.string.reqFailure);
                        dialog.cancel();
                    }
                });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_facelogin;
    }

    @OnClick({R.id.face_login, R.id.titleback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.face_login:
                // Request code 11 ties this launch to the check in onActivityResult.
                startActivityForResult(new Intent(FaceLoginActivity.this, Face3Activity.class), 11);
                break;
            case R.id.titleback:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code 11 continues. The "result" extra is taken as the path of the
        // captured face image.
        if (resultCode == RESULT_OK && requestCode == 11) {
            String result = data.getStringExtra("result");
            File file = new File(result);
            Log.d("cd", file.length() + "=");
            goLogin(file);
        }
    }

    /**
     * The menu is requested for the user id from the login reply. Its data is only logged, and
     * success is what closes the dialog and moves on to MainActivity.
     */
    private void getMenu(String data) {
        UserLoginReq req = new UserLoginReq();
        req.userId = data;
        App.api.menu(req).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetMenuListRsp>() {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetMenuListRsp> rsp) {
                        App.logShowObj(rsp);
                        dialog.cancel();
                        startActivity(new Intent(FaceLoginActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetMenuListRsp> rsp) {
                        TostUtil.show(rsp.msg);
                        dialog.cancel();
                    }
                });
    }
}

/*
 * Uploads the two ID-card images named by the "front" and "back" extras together with personId and
 * shows the recognised card fields. On confirm it passes the result as JSON to Face4Activity.
 * getData runs once from onCreate, and its success callback stores the response in cardInfo. The
 * confirm handler requires cardInfo, so confirm cannot proceed until the request has returned
 * data. An empty response hides the confirm button.
 */
package com.fenrator.hhh.h5new.me.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.baiduface.Face4Activity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetIdNewCardInfoRsq;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.google.gson.Gson;

import okhttp3.MultipartBody;

/**
 * 重新认证时的身份证确认页：两面照片和 personId 交给 reCheckIdCardAuth 识别，显示证件信息；
 * 确认后带识别结果（"jsonString"）进入人脸复核 Face4Activity。
 */
public class IDCardInfoActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.nation)
    TextView nation;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.idCard)
    TextView idCard;
    @BindView(R.id.signOrg)
    TextView signOrg;
    @BindView(R.id.expiryDate)
    TextView expiryDate;
    @BindView(R.id.confirm)
    TextView confirm;

    /**
     * From the intent; may be null, and is sent both in the upload and to Face4Activity.
     */
    String personId;
    /**
     * Stays null until a successful response with data arrives; confirm checks it.
     */
    private GetIdNewCardInfoRsq cardInfo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_idcard_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("实名认证");
        personId = getIntent().getStringExtra("personId");
        // personId is read first because getData puts it into the upload body.
        getData(getIntent().getStringExtra("front"), getIntent().getStringExtra("back"));
    }

    private void getData(String front, String back) {
        // front and back are passed through unchecked to build the multipart body.
        MultipartBody mb = UploadFiles.filesToMultipartBody5(front, back, personId);
        // The callbacks set TextViews, so they rely on toMain delivering results on the UI thread.
        App.api.idCardAuth(mb).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetIdNewCardInfoRsq>(this, "加载") {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetIdNewCardInfoRsq> bsp) {
                // A success without data leaves every field blank and cardInfo null.
                if (null != bsp.data) {
                    cardInfo = bsp.data;
                    // Each field shows empty text when its value is null or empty.
                    name.setText(TextUtils.isEmpty(bsp.data.realName) ? "" : bsp.data.realName);
                    gender.setText(TextUtils.isEmpty(bsp.data.sex) ? "" : bsp.data.sex);
                    nation.setText(TextUtils.isEmpty(bsp.data.nation) ? "" : bsp.data.nation);
                    birthday.setText(TextUtils.isEmpty(bsp.data.birthday) ? "" : bsp.data.birthday);
                    address.setText(TextUtils.isEmpty(bsp.data.address) ? "" : bsp.data.address);
                    idCard.setText(TextUtils.isEmpty(bsp.data.idCard) ? "" : bsp.data.idCard);
                    signOrg.setText(TextUtils.isEmpty(bsp.data.signOrg) ? "" : bsp.data.signOrg);
                    expiryDate.setText(TextUtils.isEmpty(bsp.data.expiryDate) ? "" : bsp.data.expiryDate);
                }
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetIdNewCardInfoRsq> bsp) {
                TostUtil.show(bsp.msg);
                // INVISIBLE keeps the button's space in the layout but makes it untappable.
                confirm.setVisibility(View.INVISIBLE);
            }
        });
    }

    @OnClick({R.id.titleback, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.confirm:
                // Blocks confirm until data has arrived and the recognised name is not empty.
                if (cardInfo == null || TextUtils.isEmpty(name.getText().toString())) {
                    TostUtil.show("请确认您的真实姓名！");
                    return;
                }
                Intent intent = new Intent(this, Face4Activity.class);
                intent.putExtra("personId", personId);
                // Face4Activity gets the full response serialized with Gson, not only the
                // displayed text.
                intent.putExtra("jsonString", new Gson().toJson(cardInfo));
                startActivity(intent);
                // Finishing removes this page, so Back from Face4Activity does not return here.
                finish();
                break;
        }
    }
}

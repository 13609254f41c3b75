/*
 * Shows one person's profile for the ucenterId passed in the launching Intent. onCreate sets up a
 * list with BookCompanyAdapter and requests the user's info. The success callback fills the name,
 * duty, phone, gender icon, avatar and company list. The tel button later reads the phone text
 * back to start a dial, and the code button forwards the same ucenterId to CompanyCodeActivity.
 */
package com.fenrator.hhh.h5new.book;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.BookCompanyAdapter;
import com.fenrator.hhh.h5new.me.CompanyCodeActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetUserInfoRsp;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.UUID;

public class PersonInfoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.info)
    ImageView info;
    @BindView(R.id.part)
    TextView part;
    @BindView(R.id.phoneNum)
    TextView phoneNum;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    BookCompanyAdapter mAdapter;
    String ucenterId;
    /**
     * A random signature is created once per activity instance. Glide therefore does not reuse an
     * avatar cached under an earlier instance's signature, but can reuse it within this one.
     */
    RequestOptions options = new RequestOptions()
       .centerCrop().placeholder(R.drawable.admine).signature(new ObjectKey(UUID.randomUUID().toString()))
       .priority(Priority.HIGH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("个人信息");
        // This is null when the caller omitted the extra.
        ucenterId = getIntent().getStringExtra("ucenterId");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BookCompanyAdapter(this);
        recyclerView.setAdapter(mAdapter);
        getUserInfo();
    }

    void getUserInfo() {
        UserLoginReq userLoginReq = new UserLoginReq();
        // Concatenation always yields a non-null String. A null extra becomes the four-letter text
        // null.
        userLoginReq.ucenterId = ""+ucenterId;
        RetrofitAuthUtils.createApi().getUserInfoByUcenterId(userLoginReq).compose(RetrofitUtils.toMain())
          .subscribe(new BaseObserver<GetUserInfoRsp>(this) {


              @Override
              protected void onHandleSuccess(BaseBeanRsp<GetUserInfoRsp> baseBeanRsp) {
                  App.logShowObj(baseBeanRsp);
                  // A null data object leaves every view as it was.
                  if (baseBeanRsp.data != null) {
                      // Null or empty fields are shown as empty text.
                      name.setText(TextUtils.isEmpty(baseBeanRsp.data.realName) ? "" : baseBeanRsp.data.realName);
                      part.setText(TextUtils.isEmpty(baseBeanRsp.data.duty) ? "" : baseBeanRsp.data.duty);
                      // Only an exact "男" selects the men icon. Any other value, including null,
                      // shows the women icon, drawn to the right of the name.
                      if ("男".equals(baseBeanRsp.data.sex)) {
                          name.setCompoundDrawablesWithIntrinsicBounds(null, null, PersonInfoActivity.this.getResources().getDrawable(R.drawable.men), null);
                      } else {
                          name.setCompoundDrawablesWithIntrinsicBounds(null, null, PersonInfoActivity.this.getResources().getDrawable(R.drawable.women), null);
                      }
                      phoneNum.setText(TextUtils.isEmpty(baseBeanRsp.data.phone) ? "" : baseBeanRsp.data.phone);
                      // The saved token is appended after "&" as a token parameter on the avatar
                      // URL. If no token is saved, the value is empty.
                      Glide.with(PersonInfoActivity.this).load(baseBeanRsp.data.headImage + "&token=" + PrefUtils.getString(App.getInstance(), "token", "")).apply(options).into(info);
                      // The company list from the same response feeds the adapter created in
                      // onCreate.
                      mAdapter.adddate(baseBeanRsp.data.companyList);
                  }
              }

              @Override
              protected void onHandleEmpty(BaseBeanRsp<GetUserInfoRsp> rsp) {
                  TostUtil.show(rsp.msg);

              }
          });
    }

    @OnClick({R.id.titleback, R.id.code, R.id.tel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.code:
                Intent intent = new Intent(this, CompanyCodeActivity.class);
                intent.putExtra("ucenterId", ucenterId);
                startActivity(intent);
                break;
            case R.id.tel:
                // Dials only when a phone number is shown. ACTION_DIAL opens the dialer with the
                // number filled in, so no call permission is needed.
                if (!TextUtils.isEmpty(phoneNum.getText().toString()))
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum.getText().toString())));
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_person_info;
    }
}

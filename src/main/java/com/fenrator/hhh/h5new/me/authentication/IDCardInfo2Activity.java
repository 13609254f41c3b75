/*
 * Uploads the two ID-card photos, whose file paths arrive as "front" and "back" extras, together
 * with personId. It fills the card detail views from the returned data. When the response has no
 * data, the message is shown and the confirm button is hidden. Otherwise confirm requires a
 * non-empty name, then passes that name and personId to ApplyActivity and closes.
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
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetIdCardInfoRsq;
import com.fenrator.hhh.h5new.tools.TostUtil;

import okhttp3.MultipartBody;

public class IDCardInfo2Activity extends BaseActivity {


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

	/**
	 * May be null; it goes both into the upload body and on to ApplyActivity.
	 */
	String personId;


	@Override
	protected int getLayoutResID() {
		return R.layout.activity_idcard_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("实名认证");
		String front = getIntent().getStringExtra("front");
		String back = getIntent().getStringExtra("back");
		personId = getIntent().getStringExtra("personId");
		// The upload starts at once; IDCardActivity opens this screen only after both photo paths
		// are set.
		getData(front, back);

	}

	private void getData(String front, String back) {
		MultipartBody mb = UploadFiles.filesToMultipartBody5(front, back, personId);
		App.api.newIdCardAuth(mb).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetIdCardInfoRsq>(this, "加载") {
			@Override
			protected void onHandleSuccess(BaseBeanRsp<GetIdCardInfoRsq> bsp) {
				// Null data leaves the views unfilled; each field falls back to "" when its value
				// is null or empty.
				if (null != bsp.data) {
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
			protected void onHandleEmpty(BaseBeanRsp<GetIdCardInfoRsq> bsp) {
				TostUtil.show(bsp.msg);
				// INVISIBLE keeps the button's space in the layout while preventing the user from
				// continuing.
				confirm.setVisibility(View.INVISIBLE);
			}
		});

	}

	@BindView(R.id.confirm)
	TextView confirm;

	@OnClick({R.id.titleback, R.id.confirm})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.titleback:
				finish();
				break;

			case R.id.confirm:
				// Blocks continuing while the name view is empty, for example when the response
				// had no realName.
				if (TextUtils.isEmpty(name.getText().toString())) {
					TostUtil.show("请确认您的真实姓名！");
					return;
				}
				Intent intent = new Intent(IDCardInfo2Activity.this, ApplyActivity.class);
				intent.putExtra("name", name.getText().toString());
				intent.putExtra("personId", personId);
				startActivity(intent);

				// Finishing keeps this screen off the back stack once ApplyActivity opens.
				finish();
				break;
		}
	}
}

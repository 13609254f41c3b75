/*
 * Shows the result of a person's real-name check and lets the user redo or cancel it. On creation
 * it picks a success or failure icon and status text from the "success" extra, then loads the
 * stored ID-card details into the text views. The confirm button restarts capture through
 * IDCardActivity with reAuth set. The header's extra action asks for confirmation, then posts
 * status "0" and closes. personId from the intent is shared by every request, and when it is empty
 * the current user is also refetched and cached. Each time the screen is destroyed, a "GETDATA"
 * broadcast carrying "personAuth" is sent.
 */
package com.fenrator.hhh.h5new.me.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.CenterDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonsysReq;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetIdCardInfoRsq;
import com.fenrator.hhh.h5new.responsebean.GetUserRsp;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;

public class AuthenticationResultActivity extends BaseActivity {


	@BindView(R.id.other)
	TextView other;

	@BindView(R.id.title)
	TextView title;


	@BindView(R.id.name)
	TextView name;

	@BindView(R.id.sex)
	TextView sex;

	@BindView(R.id.card_type)
	TextView cardType;

	@BindView(R.id.idCard)
	TextView idCard;

	@BindView(R.id.tv_status)
	TextView tv_status;

	@BindView(R.id.confirm)
	TextView confirm;

	@BindView(R.id.time)
	TextView time;

	@BindView(R.id.iv_status)
	ImageView ivStatus;

	/**
	 * May be null when the intent lacks the extra; null or empty is what triggers getUser_2 here
	 * and after a cancel.
	 */
	String personId;


	@Override
	protected int getLayoutResID() {
		return R.layout.activity_authentication_result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		personId = getIntent().getStringExtra("personId");
		other.setText("取消认证");
		other.setVisibility(View.VISIBLE);
		title.setText("实名认证");
		// Defaults to true, so an intent without "success" shows the verified state.
		if (getIntent().getBooleanExtra("success", true)) {
			Glide.with(this).load(R.drawable.tx_ok).into(ivStatus);
			tv_status.setText("已认证");
			confirm.setVisibility(View.VISIBLE);
		} else {
			Glide.with(this).load(R.drawable.tx_fail).into(ivStatus);
			tv_status.setText("认证失败");
			confirm.setVisibility(View.VISIBLE);
		}
		// Runs in both branches, so the card details appear whether the check passed or failed.
		getData();

		if (TextUtils.isEmpty(personId)) {
			getUser_2();
		}

	}

	private void getData() {
		CommonsysReq rsq = new CommonsysReq();
		rsq.personId = personId;
		rsq.basePersonId = "";
		App.api.newAuthCardInfo(rsq).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetIdCardInfoRsq>(this, "加载") {
			@Override
			protected void onHandleSuccess(BaseBeanRsp<GetIdCardInfoRsq> bsp) {
				// Null data leaves the views as laid out; each field falls back to "" when the
				// server value is null or empty.
				if (null != bsp.data) {
					sex.setText(TextUtils.isEmpty(bsp.data.sex) ? "" : bsp.data.sex);
					name.setText(TextUtils.isEmpty(bsp.data.realName) ? "" : bsp.data.realName);
					cardType.setText(TextUtils.isEmpty(bsp.data.cardType) ? "" : bsp.data.cardType);
					idCard.setText(TextUtils.isEmpty(bsp.data.idCard) ? "" : bsp.data.idCard);
					time.setText(TextUtils.isEmpty(bsp.data.createTime) ? "" : bsp.data.createTime);
				}
			}

			@Override
			protected void onHandleEmpty(BaseBeanRsp<GetIdCardInfoRsq> bsp) {
				// A response without data only shows the server message; the views keep whatever
				// they held.
				TostUtil.show(bsp.msg);
			}
		});

	}


	void getUser_2() {
		UserLoginReq userLoginReq = new UserLoginReq();
		// Uses the saved token, or "" when none has been stored.
		userLoginReq.token = PrefUtils.getString(App.getInstance(),
				"token", "");
		RetrofitAuthUtils.createApi().userJwt(userLoginReq).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetUserRsp>(this) {

			@Override
			protected void onHandleSuccess(BaseBeanRsp<GetUserRsp> bsp) {
				App.logShowObj(bsp);
				// Caches the returned user object under the key "LoginDate".
				CDUtil.saveObject(bsp.data, "LoginDate");
			}

			@Override
			protected void onHandleEmpty(BaseBeanRsp<GetUserRsp> bsp) {
				TostUtil.show(bsp.msg);
			}
		});
	}

	@OnClick({R.id.titleback, R.id.confirm, R.id.other})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.titleback:
				finish();
				break;

			case R.id.confirm:
				// reAuth=true makes IDCardActivity lead to IDCardInfoActivity instead of
				// IDCardInfo2Activity; finishing keeps this result screen off the back stack.
				Intent intent = new Intent(this, IDCardActivity.class);
				intent.putExtra("personId", personId);
				intent.putExtra("reAuth", true);
				startActivity(intent);
				finish();
				break;

			case R.id.other:
				// Confirming the dialog starts the status update; nothing is sent until then.
				new CenterDialog(this, "确定要取消实名认证？", new CenterDialog.exitListener() {
					@Override
					public void exit(boolean flag) {
						updateStatus();
					}
				}).show();
				break;
		}
	}


	void updateStatus() {
		CommonsysReq rsp = new CommonsysReq();
		rsp.personId = personId;
		// Sends status "0" for this personId.
		rsp.status = "0";
		App.api.updateStatus(rsp).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<Object>(this) {
			@Override
			protected void onHandleSuccess(BaseBeanRsp<Object> bsp) {
				App.logShowObj(bsp);
				TostUtil.show(bsp.msg);
				// As in onCreate, the current user is refetched only when no personId was given,
				// and the screen then closes.
				if (TextUtils.isEmpty(personId)) {
					getUser_2();
				}
				finish();
			}

			@Override
			protected void onHandleEmpty(BaseBeanRsp<Object> bsp) {
				TostUtil.show(bsp.msg);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Sent on every destroy, whether the screen closed by back, by the confirm button or after
		// a cancel.
		super.onDestroy();
		// 发送广播
		Intent intent = new Intent("GETDATA");
		intent.putExtra("DATA", "personAuth");
		sendBroadcast(intent);
	}
}

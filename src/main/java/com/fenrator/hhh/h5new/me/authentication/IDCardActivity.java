/*
 * Collects photos of both sides of an ID card before moving on. Tapping either image opens the OCR
 * library's CameraActivity with an output path in app-private storage (front.jpg or back.jpg) and
 * a contentType tag. onActivityResult reads the tag back, records that side's path and shows the
 * picture. The next button requires both paths. It then opens IDCardInfoActivity when reAuth is
 * set, or IDCardInfo2Activity otherwise, passing the paths and any personId, and closes.
 */
package com.fenrator.hhh.h5new.me.authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;

public class IDCardActivity extends BaseActivity {


	@BindView(R.id.title)
	TextView title;

	@BindView(R.id.iv_front)
	ImageView ivFront;

	@BindView(R.id.iv_back)
	ImageView ivBack;

	/**
	 * Read from the intent, default false; only decides which details screen next opens.
	 */
	private boolean reAuth;

	/**
	 * The photo paths are set only after a successful capture, so an empty value means that side
	 * is not done yet.
	 */
	private String idCardFrontUrl, idCardBackUrl, personId;

	/**
	 * One request code serves both sides; the returned contentType tells them apart.
	 */
	private static final int REQUEST_CODE_CAMERA = 102;


	@Override
	protected int getLayoutResID() {
		return R.layout.activity_idcard;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("实名认证");
		personId = getIntent().getStringExtra("personId");
		reAuth = getIntent().getBooleanExtra("reAuth", false);
	}


	@OnClick({R.id.titleback, R.id.iv_front, R.id.iv_back, R.id.next})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.titleback:
				finish();
				break;

			case R.id.iv_front:
				// 身份证正面拍照
				Intent intent = new Intent(IDCardActivity.this, CameraActivity.class);
				// Fixed name in getFilesDir, so each new front capture overwrites the previous
				// file.
				File cameraPic = new File(getFilesDir(), "front.jpg");
				intent.putExtra("outputFilePath", cameraPic.getAbsolutePath());
				intent.putExtra("contentType", "IDCardFront");
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
				break;

			case R.id.iv_back:
				// 身份证反面拍照
				Intent intent2 = new Intent(IDCardActivity.this, CameraActivity.class);
				File cameraPic2 = new File(getFilesDir(), "back.jpg");
				intent2.putExtra("outputFilePath", cameraPic2.getAbsolutePath());
				intent2.putExtra("contentType", "IDCardBack");
				startActivityForResult(intent2, REQUEST_CODE_CAMERA);
				break;

			case R.id.next:
				if (TextUtils.isEmpty(idCardFrontUrl)) {
					TostUtil.show("请上传人像面");
					return;
				}
				if (TextUtils.isEmpty(idCardBackUrl)) {
					TostUtil.show("请上传国徽面");
					return;
				}
				Intent intent1 = new Intent(IDCardActivity.this, reAuth ? IDCardInfoActivity.class : IDCardInfo2Activity.class);
				intent1.putExtra("front", idCardFrontUrl);
				intent1.putExtra("back", idCardBackUrl);
				// Added only when non-empty, so the next screen reads null otherwise.
				if (!TextUtils.isEmpty(personId))
					intent1.putExtra("personId", personId);
				startActivity(intent1);
				// Finishing keeps this screen from reappearing on back from the details screen.
				finish();
				break;
		}

	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled capture or another request code leaves the stored path and preview
		// unchanged.
		if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
			if (data != null) {
				String contentType = data.getStringExtra("contentType");
				if (!TextUtils.isEmpty(contentType)) {
					if ("IDCardFront".equals(contentType)) {
						// The path is rebuilt from the same name used at launch, not read from the
						// result.
						String absolutePath = new File(getFilesDir(), "front.jpg").getAbsolutePath();
						try {
							idCardFrontUrl = absolutePath;
							// ImageView skips reloading when given the URI it already shows;
							// clearing first makes a retake at the same path display.
							ivFront.setImageURI(null);
							ivFront.setImageURI(Uri.parse(absolutePath));
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if ("IDCardBack".equals(contentType)) {
						String absolutePath2 = new File(getFilesDir(), "back.jpg").getAbsolutePath();
						idCardBackUrl = absolutePath2;
						ivBack.setImageURI(null);
						ivBack.setImageURI(Uri.parse(absolutePath2));
					}

				}
			}
		}
	}

}

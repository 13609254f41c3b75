/*
 * Runs the screen for composing and publishing a post with text, pictures, an optional location,
 * people to notify and a visibility rule. The picture grid starts from the caller's "DATE" extra
 * and grows with camera or gallery results, which onActivityResult appends through the shared
 * mDatas list. The location, notify and visibility screens return under request codes 14, 15 and
 * 16, and their results are kept in lat/lon, tixingList and visibility. Send calls datauppic,
 * which uploads any pictures first and hands the returned list to dataup; dataup posts the item
 * and finishes this screen with RESULT_OK on success.
 */
package com.fenrator.hhh.h5new.me;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.PhotoChoiceAdapter;
import com.fenrator.hhh.h5new.dialog.ChoicePicDialog;
import com.fenrator.hhh.h5new.home.PhotoDetailActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.BaseObjReq;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hhhapp.photochoice.BGAPhotoHelper;
import com.hhhapp.photochoice.BGAPhotoPickerActivity;
import com.hhhapp.photochoice.BGAPhotoPickerUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SentFriendsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.mark)
    EditText mark;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.weizhi)
    TextView weizhi;
    @BindView(R.id.tixing)
    TextView tixing;
    @BindView(R.id.sheikan)
    TextView sheikan;

    @BindView(R.id.sheikanResult)
    TextView sheikanResult;

    private static final int PRC_CAMERA_PICKER = 1;

    /**
     * Created in takePhoto; the REQUEST_CODE_JUSTTAKE_CAMARA branch reads its camera file path, so
     * it is non-null there only after takePhoto has run.
     */
    private BGAPhotoHelper mPhotoHelper;

    /**
     * 图片选择图片RequestCode
     */
    private static final int RC_CHOOSE_PHOTO = 2;

    /**
     * Result code whose branch appends mPhotoHelper's camera file path to the grid.
     */
    private static final int REQUEST_CODE_JUSTTAKE_CAMARA = 3;

    private PhotoChoiceAdapter adapter;

    /**
     * Request code for the gallery picker that choicePhotoWrapper starts; its result may add
     * several paths at once.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 4;
    /**
     * Working list for the grid; each picture branch first swaps in the adapter's current list
     * when it is non-null, then appends and pushes it back with notifyData.
     */
    private ArrayList<String> mDatas=new ArrayList<>();

    /**
     * Both stay 0 until the location screen returns a non-zero lat, and they are sent as text, so
     * no location is sent as "0.0".
     */
    double lat;
    double lon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Four columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new PhotoChoiceAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PhotoChoiceAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The last cell acts as the add button and every other cell opens the preview.
                if (position == adapter.getItemCount() - 1) {
                    // Caps the grid: if each picture takes one cell before the add cell, nine
                    // pictures put the add cell at position 9 and only the toast is shown.
                    if (position < 9) {
                        new ChoicePicDialog(SentFriendsActivity.this, new ChoicePicDialog.GetPicListener() {
                            @Override
                            public void GetPic(int i) {
                                // Dialog choice 0 opens the camera and choice 1 opens the gallery
                                // picker; any other value does nothing.
                                switch (i) {
                                    case 0:
                                        takePhoto();
                                        break;
                                    case 1:
                                        choicePhotoWrapper();
                                        break;
                                }
                            }
                        }).show();
                    } else {
                        TostUtil.show("最多添加9张图片！");
                    }
                } else {
                    // The preview gets the tapped index plus the whole path list, so it can page
                    // through every picture.
                    Intent intent = new Intent(SentFriendsActivity.this, PhotoDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("pictureList", adapter.getList());
                    startActivity(intent);
                }
            }
        });

        // Seeds the grid with the paths the caller passed under "DATE".
        adapter.notifyData(getIntent().getStringArrayListExtra("DATE"));

    }

    @OnClick({R.id.titleback, R.id.send,R.id.weizhi, R.id.tixing, R.id.layout_sheikan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.send:
                // Only the text is required; pictures, location, notify list and visibility may
                // all be left unset.
                if (TextUtils.isEmpty(mark.getText().toString())) {
                    TostUtil.show("请输入您的想法！");
                } else {
                    // lon goes into the parameter named lat and lat into the one named lon, so
                    // dataup receives lon as gpsX and lat as gpsY.
                    datauppic(this, adapter.getList(), mark.getText().toString(), lon + "", lat + "", weizhi.getText().toString(), tixingList, visibility);
                }
                break;
            case R.id.weizhi:
                // The codes 14, 15 and 16 must match the branches in onActivityResult.
                startActivityForResult(new Intent(this, MyLocalActivity.class), 14);
                break;
            case R.id.tixing:
                startActivityForResult(new Intent(this, DepartListActivity.class), 15);
                break;
            case R.id.layout_sheikan:
                startActivityForResult(new Intent(this, WhoSeeActivity.class), 16);
                break;
        }
    }

    /**
     * 拍照
     */
    @AfterPermissionGranted(PRC_CAMERA_PICKER)
    private void takePhoto() {
        // Needs storage and camera permission; without both it asks for them under
        // PRC_CAMERA_PICKER, and the annotation reruns this method after the grant.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {

            // Folder at the root of external storage, given to the photo helper as its capture
            // directory.
            File cameraFileDir = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");
            mPhotoHelper = new BGAPhotoHelper(cameraFileDir);
            try {
                // The picture comes back under request code 188, where only the first selected
                // item's real path is used; any exception from starting the camera shows a toast
                // instead.
                PictureSelector.create(this)
                        .openCamera(SelectMimeType.ofImage())
                        .forResultActivity(188);
            } catch (Exception e) {
                BGAPhotoPickerUtil.show("当前设备不支持拍照");
            }
        } else {
            EasyPermissions.requestPermissions(this, "拍照需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_CAMERA_PICKER, perms);
        }
    }


    /**
     * Same permission pattern as takePhoto, tied to RC_CHOOSE_PHOTO so the gallery picker opens
     * again after the grant.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {

        // 拍照后照片的存放目录
        File pickerDir = null;
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {

            // The picker's limit is 10 minus the grid count; with three pictures plus the add cell
            // the count is 4, so up to 6 more may be picked, nine in total.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(pickerDir)
                    .maxChooseCount(10 - adapter.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .mTitleColor(getResources().getColor(R.color.theme))
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sentfriend;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions triggers the granted or denied callbacks and
        // reruns the matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Both picture request codes share one refusal message; denials for other codes are
        // silent.
        if (requestCode == RC_CHOOSE_PHOTO || requestCode == PRC_CAMERA_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择和拍照」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * JSON string taken from the notify screen's "date" extra; dataup parses it into FileNode
     * entries, and null or empty means nobody is notified.
     */
    private String tixingList;

    /**
     * Sent as-is when the user never opens the visibility screen; a code-16 result replaces it.
     */
    private VisibilityBean visibility = new VisibilityBean();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled sub-screen leaves pictures, location
        // and choices unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_JUSTTAKE_CAMARA) {
                App.logShow("拍照" + mPhotoHelper.getCameraFilePath());
                if (adapter.getList() != null) {
                    mDatas = adapter.getList();
                }
                mDatas.add(mPhotoHelper.getCameraFilePath());
                adapter.notifyData(mDatas);
            }

            if (requestCode == 188) {
                if (adapter.getList() != null) {
                    mDatas = adapter.getList();
                }
                // Only the first selected item is appended, even if the selector returns more.
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                mDatas.add(selectList.get(0).getRealPath());
                adapter.notifyData(mDatas);
            }

            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                if (adapter.getList() != null) {
                    mDatas = adapter.getList();
                }
                // Every picked path is appended in the order the picker returns them.
                ArrayList<String> result = BGAPhotoPickerActivity.getSelectedPhotos(data);
                for (int i = 0; i < result.size(); i++) {
                    App.logShow("相册" + result.get(i));
                    mDatas.add(result.get(i));
                }
                adapter.notifyData(mDatas);
            }

            if (requestCode == 14) {
                // A latitude of exactly 0 counts as "no location" and resets the field, label and
                // icon to the placeholder state.
                if (data.getDoubleExtra("lat", 0) != 0) {
                    lat = data.getDoubleExtra("lat", 0);
                    lon = data.getDoubleExtra("lon", 0);
                    weizhi.setText(data.getStringExtra("address"));
                    weizhi.setTextColor(getResources().getColor(R.color.greendeep));
                    Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.wweizhibg);
                    // setCompoundDrawables draws with the bounds set on the drawable, so without
                    // setBounds the icon would not appear.
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    weizhi.setCompoundDrawables(drawableLeft, null, null, null);
                } else {
                    lat = 0;
                    lon = 0;
                    weizhi.setText("所在位置");
                    weizhi.setTextColor(Color.BLACK);
                    Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.wweizhi);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    weizhi.setCompoundDrawables(drawableLeft, null, null, null);
                }

            }

            if (requestCode == 15) {
                // An empty result clears the notify selection; a non-empty one shows it and keeps
                // the JSON list from "date".
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    tixing.setText(result);
                    tixing.setTextColor(getResources().getColor(R.color.greendeep));
                    Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.wtixingbg);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tixing.setCompoundDrawables(drawableLeft, null, null, null);
                    tixingList = data.getStringExtra("date");
                } else {
                    tixing.setText("提醒谁看");
                    tixingList = null;
                    tixing.setTextColor(Color.BLACK);
                    Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.wtixing);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tixing.setCompoundDrawables(drawableLeft, null, null, null);
                }
            }

            if (requestCode == 16) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    sheikanResult.setText(result);
                    sheikanResult.setTextColor(getResources().getColor(R.color.greendeep));
                    sheikan.setTextColor(getResources().getColor(R.color.greendeep));
                    Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.wsheikanbg);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    sheikan.setCompoundDrawables(drawableLeft, null, null, null);
                    // Types "4" and "5" carry rule lists, with list1 stored as managements and
                    // list2 as employees; every other type sends only the type.
                    if (data.getStringExtra("type").equals("4")||data.getStringExtra("type").equals("5")){
                        VisibilityBean visibility=new VisibilityBean();
                        visibility.visibilityType=data.getStringExtra("type");

                        VisibilityBean.visibilityRulesBean visibilityRules=new VisibilityBean.visibilityRulesBean();
                        visibilityRules.managements=data.getStringArrayListExtra("list1");
                        visibilityRules.employees=data.getStringArrayListExtra("list2");
                        visibility.visibilityRules=visibilityRules;

                        this.visibility=visibility;

                    }else {
                        VisibilityBean visibility=new VisibilityBean();
                        visibility.visibilityType=data.getStringExtra("type");
                        this.visibility=visibility;
                    }

                    // Type "5" switches the label to its alternative wording; every other type
                    // keeps the default label.
                    sheikan.setText(data.getStringExtra("type").equals("5") ?"谁不可以看":"谁可以看");
                } else {
                    // An empty result restores the default label and icon and sends a fresh
                    // VisibilityBean again.
                    sheikan.setText("谁可以看");
                    this.visibility = new VisibilityBean();
                    sheikan.setTextColor(Color.BLACK);
                    Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.wsheikan);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    sheikan.setCompoundDrawables(drawableLeft, null, null, null);
                    sheikanResult.setText(result);
                    sheikanResult.setTextColor(getResources().getColor(R.color.greendeep));
                }
            }
        }
    }

    /**
     * Shows a progress dialog, then uploads the pictures as one multipart body when the list is
     * non-empty; on code 0 or 200 the returned list of strings is passed to dataup as the item's
     * files. A null or empty list skips the upload and sends an empty file list. The same dialog
     * goes to dataup, which closes it when the post finishes.
     */
    static void datauppic(final Activity activity, final List<String> data, final String mark,
                           final String lat, final String lon, final String Address, final String atList, final VisibilityBean visibility) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        // Touches outside the dialog do not dismiss it while publishing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("发布中...");
        dialog.show();

        if (data != null&&data.size()>0) {
            MultipartBody body = UploadFiles.filesToMultipartBody6(data);
            App.api.botupload(body).compose(RetrofitUtils.toMain())
                    .subscribe(new Consumer<BaseBeanListRsp<String>>() {
                        @Override
                        public void accept(BaseBeanListRsp<String> rsp) throws Exception {
                            App.logShowObj(rsp);
                            // Both 0 and 200 count as success; any other code closes the dialog
                            // and stops before the post is sent.
                            if (rsp.code == 0 || rsp.code == 200) {
                                dataup(activity, dialog, rsp.data, mark, lat, lon, Address, atList, visibility);
                            } else {
                                dialog.cancel();
                                TostUtil.show("图片上传失败！");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dialog.cancel();
                            TostUtil.show("网络异常，请稍后重试！");
                        }
                    });
        } else {

            dataup(activity, dialog, new ArrayList<>(), mark, lat, lon, Address, atList, visibility);


        }
    }


    /**
     * Builds the post request from the text, coordinates, address, parsed notify list, visibility
     * and uploaded files, then sends it with addItem.
     */
    private static void dataup(final Activity activity, final ProgressDialog dialog, List<String> files, String content, String gpsX, String gpsY, String Address, String atList, VisibilityBean visibility) {
        App.logShow(content + "==" + gpsX + "==" + gpsY + "==" + Address + "==" + atList+"=="+visibility);

        BaseObjReq req = new BaseObjReq();
        req.content = content;
        req.gpsX = gpsX;
        req.gpsY = gpsY;
        // The location label's placeholder text is sent as an empty address, so an untouched
        // location field posts no address.
        req.address = Address.equals("所在位置") ? "" : Address;

        // An empty or null notify string leaves atList unset on the request.
        if (!TextUtils.isEmpty(atList)) {
            ArrayList<FileNode> list = new Gson().fromJson(atList, new TypeToken<List<FileNode>>() {}.getType());
            req.atList = list;
        }
        // A null visibility leaves the request's own value unchanged.
        if (visibility != null) {
            req.visibility = visibility;
        }

        req.files = files;
        App.api.addItem(req).compose(RetrofitUtils.toMain())
                .subscribe(new Consumer<BaseBeanRsp<Object>>() {
                    @Override
                    public void accept(BaseBeanRsp<Object> o) throws Exception {
                        dialog.cancel();
                        App.logShowObj(o);
                        // On a code other than 0 or 200 the dialog closes but no message appears
                        // and the screen stays open.
                        if (o.code == 0 || o.code == 200) {
                            Intent intent = new Intent();
                            // -1 equals Activity.RESULT_OK, which tells the caller the post was
                            // published.
                            activity.setResult(-1, intent);
                            activity.finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dialog.cancel();
                        TostUtil.show("网络异常，请稍后重试！");
                    }
                });
    }

}

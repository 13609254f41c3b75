/*
 * Collects one visit-log entry (date, start and end time, visit way, project, visited company and
 * notes) and posts it through App.api.visitApply, then opens the visit list and closes. onCreate
 * fills the defaults and wires up the spinners, the two name watchers and the photo grid.
 * onViewClicked receives every bound click and either opens a picker or runs submit. projectId and
 * unitId are shared by the text watchers, the project and company dialogs and submit, so a typed
 * name carries an empty id and a picked name carries the dialog's id. Photos from the camera or
 * the picker come back through onActivityResult into mDatas and are shown by the adapter.
 */
package com.fenrator.hhh.h5new.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.PhotoChoiceAdapter;
import com.fenrator.hhh.h5new.dialog.DataDialog;
import com.fenrator.hhh.h5new.dialog.OACompanyDialog;
import com.fenrator.hhh.h5new.dialog.OAProjectDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.hhhapp.photochoice.BGAPhotoHelper;
import com.hhhapp.photochoice.BGAPhotoPickerActivity;
import com.hhhapp.photochoice.BGAPhotoPickerUtil;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class VisitActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.other)
    TextView other;
    @BindView(R.id.bai_type)
    MaterialSpinner baitype;
    @BindView(R.id.time1)
    MaterialSpinner time1;
    @BindView(R.id.time2)
    MaterialSpinner time2;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Shows the chosen photo paths in a four-column grid; its last cell acts as the add button, as
     * the click listener below expects.
     */
    private PhotoChoiceAdapter adapter;
    @BindView(R.id.text1)
    EditText text1;
    @BindView(R.id.text2)
    EditText text2;
    @BindView(R.id.mark)
    EditText mark;
    @BindView(R.id.edit1)
    TextView edit1;
    /**
     * Photo paths handed to adapter.notifyData; onActivityResult appends to it, and for picker
     * results it first takes the adapter's current list as the base.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private BGAPhotoHelper mPhotoHelper;
    /**
     * Activity request codes 3, 4 and the literal 188 used for the camera must stay distinct so
     * each result reaches exactly one branch of onActivityResult; 2 is the permission request
     * code.
     */
    private static final int REQUEST_CODE_JUSTTAKE_PHOTO = 4;
    private final static int RC_CHOOSE_PHOTO = 2;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 3;
    /**
     * Today's date formatted as yyyy-MM-dd, used only to prefill edit1.
     */
    private String timestr;
    /**
     * Server ids for the chosen project and company. The dialogs in onViewClicked set them, and
     * the watchers reset them to "" whenever a name is typed.
     */
    String projectId,unitId;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_visit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText("拜访日志");
        other.setText("记录");
        other.setVisibility(View.VISIBLE);
        // Prefills the visit date with today; DataDialog can replace it, and submit sends whatever
        // edit1 shows.
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
        Date nowd = new Date(System.currentTimeMillis());
        timestr = simp.format(nowd);
        edit1.setText(timestr);
        // Any non-empty edit, including setText from the OAProjectDialog callback, wipes
        // projectId. That callback therefore stores the id after calling setText; swapping those
        // two lines would always send an empty id. Clearing the field to empty leaves the id as it
        // was.
        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)){
                    projectId = "";
                }
            }
        });
        // The same rule applies to the company name and unitId, and relies on the same order of
        // setText first, then the id assignment, in the OACompanyDialog callback.
        text2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)){
                    unitId = "";
                }
            }
        });

        // Visit ways; submit sends the selected label text itself rather than its index, and index
        // 0 is the default.
        List<String> data_list1 = new ArrayList<>();
        data_list1.add("当面拜访");
        data_list1.add("电话拜访");
        data_list1.add("聊天软件拜访");
        data_list1.add("其他");
        baitype.setItems(data_list1);
        baitype.setSelectedIndex(0);
        baitype.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

            }
        });

        // 48 half-hour slots from 00:00 to 23:30, shared by both time spinners. A slot's index is
        // hour × 2, plus 1 for :30, so the defaults 16 and 36 below are 08:00 and 18:00.
        List<String> data_list = new ArrayList<>();
        data_list.add("00:00");
        data_list.add("00:30");
        data_list.add("01:00");
        data_list.add("01:30");
        data_list.add("02:00");
        data_list.add("02:30");
        data_list.add("03:00");
        data_list.add("03:30");
        data_list.add("04:00");
        data_list.add("04:30");
        data_list.add("05:00");
        data_list.add("05:30");
        data_list.add("06:00");
        data_list.add("06:30");
        data_list.add("07:00");
        data_list.add("07:30");
        data_list.add("08:00");
        data_list.add("08:30");
        data_list.add("09:00");
        data_list.add("09:30");
        data_list.add("10:00");
        data_list.add("10:30");
        data_list.add("11:00");
        data_list.add("11:30");
        data_list.add("12:00");
        data_list.add("12:30");
        data_list.add("13:00");
        data_list.add("13:30");
        data_list.add("14:00");
        data_list.add("14:30");
        data_list.add("15:00");
        data_list.add("15:30");
        data_list.add("16:00");
        data_list.add("16:30");
        data_list.add("17:00");
        data_list.add("17:30");
        data_list.add("18:00");
        data_list.add("18:30");
        data_list.add("19:00");
        data_list.add("19:30");
        data_list.add("20:00");
        data_list.add("20:30");
        data_list.add("21:00");
        data_list.add("21:30");
        data_list.add("22:00");
        data_list.add("22:30");
        data_list.add("23:00");
        data_list.add("23:30");
        time1.setItems(data_list);
        time1.setSelectedIndex(16);
        time1.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

            }
        });

        time2.setItems(data_list);
        time2.setSelectedIndex(36);
        time2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

            }
        });


        // Four photo cells per row, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new PhotoChoiceAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PhotoChoiceAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //当position等于监听器中加号的位置时，做出相应的事件
                if ((position) == (adapter.getItemCount() - 1)) {
                    // Reached only for the last cell, whose position equals the number of cells
                    // before it. So positions 0 to 2 allow another shot, while position 3 or more
                    // means three are already shown.
                    if (position < 3) {
                        takePhoto();
                    } else {
                        TostUtil.show("最多添加3张图片！");
                    }
                } else {
                    // Any other cell opens PhotoDetailActivity at that index with the adapter's
                    // full list; the cast needs getList to return an ArrayList.
                    Intent intent = new Intent(VisitActivity.this, PhotoDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("pictureList", (ArrayList<String>) adapter.getList());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the camera through PictureSelector; the result comes back to onActivityResult under
     * request code 188. mPhotoHelper is rebuilt here because the REQUEST_CODE_JUSTTAKE_PHOTO
     * branch reads its file path from it.
     */
    private void takePhoto() {
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");
        mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
        try {
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .forResultActivity(188);
        } catch (Exception e) {
            // A failure to launch the camera ends in this toast instead of a crash.
            BGAPhotoPickerUtil.show("当前设备不支持拍照");
        }
    }

    /**
     * EasyPermissions calls this method again once the RC_CHOOSE_PHOTO permissions are granted, so
     * onPermissionsGranted needs no code. It needs both storage write and camera permission. With
     * them, it makes sure the h5newfund folder exists and opens the picker for one photo under
     * REQUEST_CODE_CHOOSE_PHOTO.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "h5newfund");
            if (!takePhotoDir.exists()) {
                takePhotoDir.mkdirs();
            }

            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(1)
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .mTitleColor(getResources().getColor(R.color.black))
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }
    /**
     * Forwards the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied and re-runs the method annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo permission code gets a denial toast; other codes are ignored.
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择和拍照」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or picker, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                // The adapter's current list is taken as the base so that new selections are
                // appended after the photos already shown.
                if (adapter.getList() != null) {
                    mDatas = (ArrayList<String>) adapter.getList();
                }
                ArrayList<String> tem = BGAPhotoPickerActivity.getSelectedPhotos(data);
                for (String temp :tem) {
                    mDatas.add(temp);
                }
                adapter.notifyData(mDatas);
            }
            if (requestCode == 188) {
                // Only the first returned item's real path is added to the grid.
                List<LocalMedia> media = PictureSelector.obtainSelectorList(data);
                mDatas.add(media.get(0).getRealPath());
                adapter.notifyData(mDatas);

            }

            if (requestCode == REQUEST_CODE_JUSTTAKE_PHOTO) {
                // Reads the path BGAPhotoHelper wrote for a plain camera shot, so mPhotoHelper
                // must have been set before that launch.
                mDatas.add(mPhotoHelper.getCameraFilePath());
                adapter.notifyData(mDatas);
            }
        }
    }


    /**
     * One handler for every bound click; VisitActivity_ViewBinding attaches it to these eight
     * views.
     */
    @OnClick({R.id.titleback, R.id.other, R.id.more1, R.id.more2, R.id.submit,R.id.edit1,R.id.text1,R.id.text2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The date picked in DataDialog replaces the prefilled date shown in edit1.
            case R.id.edit1:
                DataDialog dataDialog = new DataDialog(VisitActivity.this, new DataDialog.GetdatapickerLisenter() {
                    @Override
                    public void Getdata(String date) {
                        edit1.setText(date);
                    }
                });
                dataDialog.show();
                break;
            case R.id.more1:
                new OAProjectDialog(VisitActivity.this, new OAProjectDialog.exitListener() {
                    @Override
                    public void exit(String name,String Id) {
                        text1.setText(name);
                        projectId = Id;
                    }
                }).show();
                break;
            case R.id.more2:
                new OACompanyDialog(VisitActivity.this, new OACompanyDialog.exitListener() {
                    @Override
                    public void exit(String name,String Id) {
                        text2.setText(name);
                        unitId = Id;
                    }
                }).show();
                break;
            case R.id.other:
                startActivity(new Intent(VisitActivity.this,VisitListActivity.class));
                break;
            case R.id.titleback:
                finish();
                break;
            // Taps on the name fields take no action here; the fields stay editable by typing.
            case R.id.text1:

                break;
            case R.id.text2:

                break;
            // Only the project and company names are checked. The notes may be empty, and the
            // spinners always hold a selection from their defaults.
            case R.id.submit:
                if (TextUtils.isEmpty(text1.getText().toString())){
                    TostUtil.show("请选择项目名称");
                    return;
                }
                if (TextUtils.isEmpty(text2.getText().toString())){
                    TostUtil.show("请选择拜访对象");
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * Builds the request from what the screen shows at this moment: spinner labels such as "08:00"
     * for the start and end times, the visit-way label, the edit1 date and the free-text notes.
     * submit is reached only with non-empty names, and every non-empty edit passes through the
     * watchers. So each id is either "" (the name was typed, with or after a pick) or the id from
     * the dialog pick that set the current text.
     */
    private void submit() {
        CommentReq request = new CommentReq();
        request.visitDateStart = time1.getText().toString();
        request.visitDateEnd = time2.getText().toString();
        request.projectId = projectId;
        request.projectName = text1.getText().toString();
        request.companyId = unitId;
        request.companyName = text2.getText().toString();
        request.visitWay = baitype.getText().toString();
        request.visitReason = mark.getText().toString();
        request.visitDate = edit1.getText().toString();
        // The response is delivered through RetrofitUtils.toMain() to BaseObserver, which calls
        // one of the two handlers below.
        App.api.visitApply(request).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetObjectRsp>(this,"提交"){
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> data) {
                App.logShowObj(data);
                TostUtil.show(data.msg);
                startActivity(new Intent(VisitActivity.this,VisitListActivity.class));
                finish();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> data) {
                TostUtil.show(data.msg);
            }
        });
    }
}

/*
 * Shows a sign-in record form and saves it, optionally uploading new photos afterwards. On create
 * it fills the form from a record fetched by the intent's ID, then lets the user type a customer
 * name or pick one from a company dialog, which sets unitId. Photo paths arrive through a
 * MARK_TAKE_PHOTO broadcast and are appended to the adapter's list. Submitting saves the record
 * first, then uploads only the local photo paths with the id the save returned. The activity
 * finishes when nothing is left to upload or the upload reports success.
 */
package com.fenrator.hhh.h5new.home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.PhotoChoiceAdapter;
import com.fenrator.hhh.h5new.dialog.OACompanyDialog;
import com.fenrator.hhh.h5new.home.ixridor.MyPhotoActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.responsebean.GetSign2Rsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.githang.statusbar.StatusBarCompat;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.EasyPermissions;

public class Sign2Activity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code checked in onPermissionsDenied to decide whether to show the photo-permission
     * toast.
     */
    private static final int RC_CHOOSE_PHOTO = 2;
    private TextView address;
    private EditText name;
    private EditText mark;
    private PhotoChoiceAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Reassigned from adapter.getList() before each use rather than kept as its own list.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    /**
     * Record ID taken from the intent extra "ID" and sent with both the load and the save request.
     */
    String id;
    /**
     * Guards against double submits: posttime clears it on entry, and onComplete or onError sets
     * it back.
     */
    boolean isclick=true;
    /**
     * Action string the receiver is registered for in onStart.
     */
    public static final String MARK_TAKE_PHOTO = "MARKTAKEPHOTO";
    private ProgressDialog dialog;
    /**
     * Intent status. posttime's parameter of the same name shadows it, so submits send "1" or "0",
     * not this value.
     */
    String status;
    /**
     * Customer id sent with the save only when non-empty; set by the company dialog or the loaded
     * record, and emptied by the name watcher.
     */
    String unitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign2);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        TextView titleback = findViewById(R.id.titleback);
        TextView titles = findViewById(R.id.title);
        TextView time = findViewById(R.id.time);
        TextView tiaoguo = findViewById(R.id.tiaoguo);
        TextView tijiao = findViewById(R.id.tijiao);
        LinearLayout bottom_layout = findViewById(R.id.bottom_layout);
        View all = findViewById(R.id.all);
        // Today's date shown as year-month-day in the default locale.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        time.setText(simpleDateFormat1.format(new Date(System.currentTimeMillis())));
        address = findViewById(R.id.address);
        address.setText(getIntent().getStringExtra("address"));
        id = getIntent().getStringExtra("ID");
        status = getIntent().getStringExtra("status");
        // Status "1" hides the bottom layout and shows the overlay, so the form is read-only; an
        // empty or any other status leaves it editable.
        if(!TextUtils.isEmpty(status)){
            if(status.equals("1")){
                bottom_layout.setVisibility(View.GONE);
                all.setVisibility(View.VISIBLE);
                //拦截点击，使覆盖层下方的表单不可操作
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
        mark = findViewById(R.id.mark);
        name = findViewById(R.id.name);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also fires on programmatic setText, so every place that fills name must assign
                // unitId after calling setText.
                if(!TextUtils.isEmpty(editable)){//如果输入客户名称，就不需要公司了，不会传公司ID
                    unitId="";
                }
            }
        });
        hideKeyboard(name);
        titles.setText("签到");
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits with status "1"; the tiaoguo view below submits the same form with "0".
                posttime("1");
            }
        });
        tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posttime("0");
            }
        });
        titleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OACompanyDialog oaCompanyDialog = new OACompanyDialog(Sign2Activity.this, new OACompanyDialog.exitListener() {
                    @Override
                    public void exit(String name, String id) {
                        // setText runs first because the watcher empties unitId for non-empty
                        // text; assigning the id before it would lose the picked company.
                        Sign2Activity.this.name.setText(name);
                        unitId =id;
                    }
                });
                oaCompanyDialog.show();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        // Four-column grid of photo thumbnails.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoChoiceAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PhotoChoiceAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last position acts as the add slot, and position < 3 caps photos at three.
                // With two photos the count is 3, so tapping position 2 opens the picker; with
                // three photos, tapping position 3 shows the limit toast.
                if (position == adapter.getItemCount() - 1) {
                    if (position < 3) {
                        Intent intent = new Intent(Sign2Activity.this, MyPhotoActivity.class);
                        intent.putExtra("PhotoType", 2);
                        startActivity(intent);
                    } else {
                        TostUtil.show("最多添加3张图片！");
                    }
                } else {
                    // Any other position opens the full-screen viewer at that index with the whole
                    // list.
                    Intent intent = new Intent(Sign2Activity.this, PhotoDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("pictureList", adapter.getList());
                    startActivity(intent);
                }
            }
        });
        getData();
    }

    /**
     * Fetches the record by id and copies its customer name, comment, customer id and images into
     * the form. Each field is overwritten only when the response has a value, and nothing happens
     * on an empty response.
     */
    private void getData() {
        CommentReq commentReq = new CommentReq();
        commentReq.id = id;
        App.api.arriveRecordById(commentReq)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetSign2Rsp.ArriveRecordListBean>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetSign2Rsp.ArriveRecordListBean> getOptionalRsp) {
                        if(getOptionalRsp.data!=null){
                            if(!TextUtils.isEmpty(getOptionalRsp.data.customerName)){
                                // Setting the name empties unitId through the watcher, so the
                                // customerId assignment below must come after it.
                                name.setText(getOptionalRsp.data.customerName);
                            }
                            if(!TextUtils.isEmpty(getOptionalRsp.data.comment)){
                                mark.setText(getOptionalRsp.data.comment);
                            }
                            if(!TextUtils.isEmpty(getOptionalRsp.data.customerId)){
                                unitId = getOptionalRsp.data.customerId;
                            }
                            if(getOptionalRsp.data.arriveImageList!=null&&getOptionalRsp.data.arriveImageList.size()>0){
                                // Loaded images keep their server URLs, so posttime's "http"
                                // filter skips them and does not upload them again.
                                adapter.notifyData((ArrayList<String>) getOptionalRsp.data.arriveImageList);
                            }
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetSign2Rsp.ArriveRecordListBean> getOptionalRsp) {

                    }
                });
    }

    /**
     * Saves the form with the given status and, on success, uploads any local photos under the id
     * in the save response. Repeated taps are ignored while a save is still in flight.
     */
    private void posttime(String status) {
        if(!isclick){
            return;
        }
        isclick=false;
        CommentReq commentReq = new CommentReq();
        commentReq.id = id;
        commentReq.customerName = name.getText().toString();
        commentReq.comment = mark.getText().toString();
        // When no company id is held, customerId is left unset and only the typed name identifies
        // the customer.
        if(!TextUtils.isEmpty(unitId)){
            commentReq.customerId = unitId;
        }
        commentReq.status = status;
        App.api.saveArriveRecord(commentReq)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetObjectRsp>(this, "保存") {

                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> baseBeanRsp) {
                        App.logShowObj(baseBeanRsp);
                        TostUtil.show(baseBeanRsp.msg);
                        // Entries without "http" are treated as new local files. For a list
                        // holding one server URL and one device path, only the device path is
                        // uploaded.
                        if(adapter.getList()!=null){
                            mDatas=adapter.getList();
                            List<String> temps=new ArrayList<>();
                            for(String temp:mDatas){
                                if(!temp.contains("http")){
                                    temps.add(temp);
                                }
                            }
                            if(temps.size()>0){
                                dataup(temps,baseBeanRsp.data.id);
                            }else {
                                finish();
                            }
                        }else {
                            finish();
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> baseBeanRsp) {
                        // An empty response shows the server message and keeps the activity open.
                        TostUtil.show(baseBeanRsp.msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Re-enables submitting once the save stream ends, on success or failure.
                        isclick=true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isclick=true;
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /**
         * 请求权限响应
         */
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择和拍照」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MARK_TAKE_PHOTO);
        // The flag keeps repeated onStart calls from registering twice, and it is never reset, so
        // registration happens at most once per instance. Not exported, so other apps cannot
        // deliver to it.
        if (!receiverRegistered) {
            ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
    }

    private boolean receiverRegistered = false;

    @Override
    protected void onDestroy() {
        // Paired with the registration in onStart.
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Appends the photo path from the DATA extra, starting a new list when the adapter
                // has none, then refreshes the grid.
                String data = intent.getStringExtra("DATA");
                App.logShow("xxMARK=======" + data);
                mDatas=adapter.getList();
                if (mDatas == null) {
                    mDatas=new ArrayList<>();
                }
                mDatas.add(data);
                adapter.notifyData(mDatas);
            }
        }
    };
    /**
     * Uploads the given paths and the record id as one multipart body behind a progress dialog
     * that outside touches cannot dismiss. The dialog closes on both outcomes, and the activity
     * finishes only when the response code is 0 or 200. Any other code just shows the server
     * message, and an error shows a network toast.
     */
    private void dataup(List<String> list ,String id){
        dialog=new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("图片上传中...");
        dialog.show();
        MultipartBody body = UploadFiles.filesToMultipartBody3(list,id);
        App.api.uploadfiles(body)
                .compose(RetrofitUtils.toMain())
                .subscribe(new Consumer<BaseBeanRsp<String>>() {
                    @Override
                    public void accept(BaseBeanRsp<String> getObjectRsp) throws Exception {
                        dialog.cancel();
                        App.logShowObj(getObjectRsp);
                        TostUtil.show(getObjectRsp.msg);
                        if (getObjectRsp.code == 0||getObjectRsp.code==200) {
                            finish();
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
    /**
     * Hides the soft keyboard for the window holding the given view.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}

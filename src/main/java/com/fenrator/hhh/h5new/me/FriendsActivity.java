package com.fenrator.hhh.h5new.me;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.RoundImageView;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.h5new.adapter.FriendsAdapter;
import com.fenrator.hhh.h5new.dialog.ChoiceFrendsPicDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsListRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsMsgListRsp;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.hhhapp.photochoice.BGAPhotoHelper;
import com.hhhapp.photochoice.BGAPhotoPickerActivity;
import com.hhhapp.photochoice.BGAPhotoPickerUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import qiu.niorgai.StatusBarCompat;

public class FriendsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.titleback)
    ImageView titleback;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.topview)
    FrameLayout topview;
    @BindView(R.id.myscrollV)
    NestedScrollView myscrollV;
    @BindView(R.id.imgView)
    ImageView imgView;
    @BindView(R.id.header)
    RoundImageView header;
    @BindView(R.id.add_scan)
    ImageView add_scan;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.loading)
    MonIndicator loading;



    private int pageIndex=1;
    private int pageSize=15;
    FriendsAdapter mAdapter;
    boolean canDoit=true;
    boolean iscache=false;
    @BindView(R.id.layout_msg)
    LinearLayout layout_msg;

    @BindView(R.id.msg_header)
    RoundImageView msg_header;
    @BindView(R.id.msg)
    TextView msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT>=21){
            StatusBarCompat.translucentStatusBar(FriendsActivity.this,true);
        }else {
            StatusBarCompat.translucentStatusBar(FriendsActivity.this);
        }
        topview.setPadding(0,ScreenUtil.getStatusHeight(this),0,0);
        titleback.setPadding(25,ScreenUtil.getStatusHeight(this)+28,60,10);
        add_scan.setPadding(0,ScreenUtil.getStatusHeight(this)+28,40,0);

        add_scan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent scanNext=new Intent(FriendsActivity.this, SentFriendsActivity.class);
                startActivityForResult(scanNext,18);
                return false;
            }
        });

        title.setText("工作圈");
        if (App.getInstance().getuserLogin()!=null) {
            name.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().name)?"":App.getInstance().getuserLogin().name);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.admine)
                    .signature(new ObjectKey(UUID.randomUUID().toString()))
                    .priority(Priority.HIGH);
            Glide.with(this).load(Constants.URL + Constants.IMGURL + App.getInstance().getuserLogin().id)
                    .apply(options).into(header);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter=new FriendsAdapter(FriendsActivity.this);
        recyclerView.setAdapter(mAdapter);
      List<GetFriendsListRsp> list_temp=(List<GetFriendsListRsp>) CDUtil2.readObject("FriendsDate");
        if (list_temp!=null&&list_temp.size()>0){
            iscache=true;
            mAdapter.adddate(list_temp,1,true);
        }


        //设置刷新时的动画的颜色，可以设置4个
        mSwipeLayout.setColorSchemeResources(R.color.theme);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
             @Override
             public void onRefresh() {
                 pageIndex=1;
                 getData();
                 getRedMsgData();
             }
         });
        myscrollV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mAdapter.closeMoreView();
                if(scrollY > oldScrollY){
                    if (scrollY>imgView.getBottom()-255){
                        topview.setVisibility(View.VISIBLE);
                        com.githang.statusbar.StatusBarCompat.setLightStatusBar(getWindow(),true);
                        if (scrollY<imgView.getBottom()){
                            topview.getBackground().mutate().setAlpha(scrollY-(imgView.getBottom()-255));
                            title.setTextColor(Color.argb(scrollY-(imgView.getBottom()-255), 0, 0, 0));
                            VectorDrawableCompat vectorDrawable2 = VectorDrawableCompat.create(
                                    getResources(),
                                    R.drawable.ic_wcamer,
                                    getTheme());
                            vectorDrawable2.setTint(Color.argb(scrollY-(imgView.getBottom()-255), 0, 0, 0));
                            add_scan.setImageDrawable(vectorDrawable2);
                            VectorDrawableCompat vectorDrawable1 = VectorDrawableCompat.create(
                                    getResources(),
                                    R.drawable.ic_wback,
                                    getTheme());
                            vectorDrawable1.setTint(Color.argb(scrollY-(imgView.getBottom()-255), 0, 0, 0));
                            titleback.setImageDrawable(vectorDrawable1);
                        }
                    }if (scrollY>imgView.getBottom()){
                        topview.getBackground().mutate().setAlpha(255);
                        title.setTextColor(Color.argb( 255, 0, 0, 0));
                    }
                }if (scrollY < oldScrollY){
                    Log.i("CD","Scroll UP");
                    if (scrollY<imgView.getBottom()) {
                        com.githang.statusbar.StatusBarCompat.setLightStatusBar(getWindow(),false);
                        topview.getBackground().mutate().setAlpha(scrollY-(imgView.getBottom()-255));
                        title.setTextColor(Color.argb(scrollY-(imgView.getBottom()-255), 0, 0, 0));
                        VectorDrawableCompat vectorDrawable2 = VectorDrawableCompat.create(
                                getResources(),
                                R.drawable.ic_wcamer,
                                getTheme());
                        vectorDrawable2.setTint(Color.argb(scrollY-(imgView.getBottom()-255), 0, 0, 0));
                        add_scan.setImageDrawable(vectorDrawable2);
                        VectorDrawableCompat vectorDrawable1 = VectorDrawableCompat.create(
                                getResources(),
                                R.drawable.ic_wback,
                                getTheme());
                        vectorDrawable1.setTint(Color.argb(scrollY-(imgView.getBottom()-255), 0, 0, 0));
                        titleback.setImageDrawable(vectorDrawable1);
                    }
                    if (scrollY<imgView.getBottom()-255){
                        topview.setVisibility(View.INVISIBLE);
                        VectorDrawableCompat vectorDrawable2 = VectorDrawableCompat.create(
                                getResources(),
                                R.drawable.ic_wcamer,
                                getTheme());
                        vectorDrawable2.setTint(getResources().getColor(R.color.white));
                        add_scan.setImageDrawable(vectorDrawable2);
                        VectorDrawableCompat vectorDrawable1 = VectorDrawableCompat.create(
                                getResources(),
                                R.drawable.ic_wback,
                                getTheme());
                        vectorDrawable1.setTint(getResources().getColor(R.color.white));
                        titleback.setImageDrawable(vectorDrawable1);
                    }
                }
                if (scrollY==0) {
                    Log.i("CD","TOP SCROLL");
                    topview.setVisibility(View.GONE);
                    mSwipeLayout.setEnabled(true);
                }
                if (scrollY==(v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight())) {
                    Log.i("CD","BOTTOM SCROLL");
                    mSwipeLayout.setEnabled(false);
                    if (!iscache) {
                        if (loading!=null){
                            loading.setVisibility(View.VISIBLE);
                        }
                        if (mAdapter.getItemCount() % pageSize == 0) {
                            pageIndex++;
                            if (canDoit)   getData();
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        if (loading!=null){
            loading.setVisibility(View.VISIBLE);
        }
        getData();
        getRedMsgData();//有未读的新消息
    }

    @OnClick({R.id.header,R.id.titleback,R.id.add_scan,R.id.layout_msg})
    public void onViewClicked(View vc) {
        switch (vc.getId()){
            case R.id.titleback:
                finish();
                break;
            case R.id.layout_msg:
            case R.id.header:
                Intent friendmsg = new Intent(FriendsActivity.this, FriendsMsgListActivity.class);
                startActivityForResult(friendmsg,18);
                break;
            case R.id.add_scan:

                new ChoiceFrendsPicDialog(FriendsActivity.this, new ChoiceFrendsPicDialog.GetPicListener() {
                    @Override
                    public void GetPic(int ret) {
                        switch (ret){
                            case 0:
                              takePhoto();
                                break;
                            case 1:
                                choicePhotoWrapper() ;
                                break;
                            case 2:
                                Intent sentweb = new Intent(FriendsActivity.this, SentWebFriendsActivity.class);
                                startActivity(sentweb);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     * */
    private void getData(){
        canDoit=false;
        FriendsReq mreq = new FriendsReq();
        mreq.page=""+pageIndex;
        mreq.limit="15";
        App.api.queryByPage(mreq)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetFriendsListRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetFriendsListRsp> friend_list) {
                        App.logShowObj(friend_list);
                        if(recyclerView!=null) recyclerView.setVisibility(View.VISIBLE);
                        if (friend_list.data!=null&&friend_list.data!=null&&friend_list.data.size()>0&&!App.getInstance().isDestroy(FriendsActivity.this)) {
                            mAdapter.adddate(friend_list.data,pageIndex,pageIndex==1);
                            if (pageIndex==1) {
                                PrefUtils.putString(App.getInstance(),"FriendsTime",friend_list.data.get(0).createTimeStamp);
                                CDUtil2.saveObject(friend_list.data,"FriendsDate");
                                iscache=false;
                            }
                        }
                    }
                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetFriendsListRsp> friend_list) {
                        TostUtil.show(friend_list.msg);
                    }
                    @Override
                    public void onComplete() {
                        canDoit=true;
                        if (loading!=null){
                            loading.setVisibility(View.GONE);
                        }
                        if (mSwipeLayout!=null&&mSwipeLayout.isRefreshing()){
                            mSwipeLayout.setRefreshing(false);
                        }
                    super.onComplete();
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (loading!=null){
                            loading.setVisibility(View.GONE);
                        }
                        super.onError(e);
                    }
                });
   }

    @OnClick(R.id.titleback)
    public void onViewClicked() {
        finish();
    }

    private BGAPhotoHelper mPhotoHelper;
    private static final int PRC_CAMERA_PICKER = 1;
    @AfterPermissionGranted(PRC_CAMERA_PICKER)
    private void takePhoto() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
                File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");
                mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
            try {
                PictureSelector.create(this)
                        .openCamera(SelectMimeType.ofImage())
                        .forResultActivity(PictureConfig.CHOOSE_REQUEST);
            }catch (Exception e){
                BGAPhotoPickerUtil.show("当前设备不支持拍照");
            }
        } else {
            EasyPermissions.requestPermissions(this, "拍照需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_CAMERA_PICKER, perms);
        }
    }
    private static final int RC_CHOOSE_PHOTO = 2;
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 这里的 BGAPhotoPickerActivity 是 BGAPhotoPicker 库中的
            // 前往选择图片界面
            Intent intent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(null)
                    .maxChooseCount(9)
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .mTitleColor(getResources().getColor(R.color.theme))
                    .build();
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }






    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_CHOOSE_PHOTO || requestCode == PRC_CAMERA_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择和拍照」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_friends;
    }

    private static final int REQUEST_CODE_JUSTTAKE_CAMARA = 3;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 4;
    private ArrayList<String> mDatas=new ArrayList<>();
    RequestOptions options;
    {
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.admine)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .priority(Priority.HIGH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 获取选择的图片
            mDatas.clear();
           if (requestCode == REQUEST_CODE_JUSTTAKE_CAMARA) {
               App.logShow("拍照"+mPhotoHelper.getCameraFilePath());
                mDatas.add(mPhotoHelper.getCameraFilePath());
               Intent scanNext=new Intent(FriendsActivity.this, SentFriendsActivity.class);
               scanNext.putStringArrayListExtra("DATE", mDatas);
               startActivityForResult(scanNext,18);
            }
           if (requestCode == PictureConfig.CHOOSE_REQUEST){
               List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
               mDatas.add(selectList.get(0).getRealPath());
               Intent scanNext=new Intent(FriendsActivity.this, SentFriendsActivity.class);
               scanNext.putStringArrayListExtra("DATE", mDatas);
               startActivityForResult(scanNext,18);
           }
            // 图片选择结果回调
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                for (String mPa:BGAPhotoPickerActivity.getSelectedPhotos(data)){
                    App.logShow("相册"+mPa);
                    mDatas.add(mPa);
                }
                Intent scanNext=new Intent(FriendsActivity.this, SentFriendsActivity.class);
                scanNext.putStringArrayListExtra("DATE", mDatas);
                startActivityForResult(scanNext,18);
            }
            if (requestCode==18){
                pageIndex=1;
                getData();
                getRedMsgData();
            }
        }
    }

    /**
     * 获取未读的朋友圈消息
     * */
    private void getRedMsgData(){
        FriendsReq mreq = new FriendsReq();
        mreq.page="1";
        mreq.limit="15";
        mreq.isRead="0";
        App.api.msgqueryByPage(mreq)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetFriendsMsgListRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetFriendsMsgListRsp> friend_list) {
                        App.logShowObj(friend_list);
                        if (friend_list.data!=null&&friend_list.data!=null&&friend_list.data.size()>0) {
                            layout_msg.setVisibility(View.VISIBLE);
                            Glide.with(FriendsActivity.this).load(friend_list.data.get(0).avatar).apply(options).into(msg_header);
                            msg.setText(friend_list.data.size()+"条新消息");
                        }else {
                            layout_msg.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetFriendsMsgListRsp> friend_list) {
                    }
                });
    }
}

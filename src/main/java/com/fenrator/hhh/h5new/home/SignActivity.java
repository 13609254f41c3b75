/*
 * Lets the user check in at a visited company: the stored device coordinates are reverse-geocoded
 * through Baidu's GeoCoder to place a map marker and fill the address text, and up to three camera
 * photos can be attached. The coordinates in lat and lon are shared by the map, the submit and the
 * location refresh paths; pull-to-refresh and a place picked in NaAreaActivity both replace them
 * and start a new reverse geocode, whose callback rewrites the address. Tapping the check-in area
 * calls posttime, which saves the record through saveArriveRecord. On success, dataup uploads the
 * photos against the returned record id and then opens SignTimeListActivity.
 */
package com.fenrator.hhh.h5new.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.PhotoChoiceAdapter;
import com.fenrator.hhh.h5new.dialog.OACompanyDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.githang.statusbar.StatusBarCompat;
import com.hhhapp.photochoice.BGAPhotoHelper;
import com.hhhapp.photochoice.BGAPhotoPickerUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.EasyPermissions;

public class SignActivity extends AppCompatActivity implements OnGetGeoCoderResultListener, EasyPermissions.PermissionCallbacks {

    /**
     * Created in onCreate and destroyed in onDestroy. This activity is its result listener, so
     * every reverseGeoCode call ends in onGetReverseGeoCodeResult.
     */
    GeoCoder mSearch = null;
    BaiduMap mBaiduMap = null;

    private BGAPhotoHelper mPhotoHelper;

    private static final int RC_CHOOSE_PHOTO = 2;
    private static final int REQUEST_CODE_JUSTTAKE_PHOTO = 4;
    private RecyclerView recyclerView;
    private PhotoChoiceAdapter adapter;
    /**
     * Paths of captured photos. Each camera result appends one path and pushes the whole list to
     * the adapter. Before an upload it is replaced by adapter.getList().
     */
    private ArrayList<String> mDatas =new ArrayList<>();

    MapView mMapView;
    private EditText name;
    private TextView address;
    //时间
    private TextClock textClock;

    //定位
    double lat ;
    /**
     * Together with lat, this holds the position that posttime submits. lon is sent as gpsX and
     * lat as gpsY.
     */
    double lon ;
    private TextView tvName;
    /**
     * Company id chosen in OACompanyDialog. It is sent only when non-empty and is cleared whenever
     * the name field is edited to non-empty text.
     */
    String unitId;
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        StatusBarCompat.setStatusBarColor(this,Color.WHITE);
        // lat and lon take whatever App.Latitude and App.Longitude hold right after
        // startLocationXY is called. That pair feeds the first reverse geocode and any submit
        // until a refresh or a picked place replaces it.
        App.getInstance().startLocationXY();
        lat = App.Latitude;
        lon = App.Longitude;
        mSwipeLayout = findViewById(R.id.swipe_ly);
        mSwipeLayout.setColorSchemeResources(R.color.theme);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            public void onRefresh()
            {
                refreshXY();
            }
        });

        textClock = findViewById(R.id.curren_time);
        Log.d("cd","lat="+lat+"=lon="+lon);
        TextView titleback = findViewById(R.id.titleback);
        TextView title = findViewById(R.id.title);
        tvName = findViewById(R.id.tvName);
        TextView time = findViewById(R.id.time);
        ImageView head = findViewById(R.id.head);
        TextView other = findViewById(R.id.other);
        other.setText("记录");
        other.setVisibility(View.VISIBLE);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignActivity.this,SignTimeListActivity.class));
            }
        });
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
                // Typing a name by hand drops any previously picked company id, so a typed name is
                // never sent with another company's id. An edit that empties the field leaves
                // unitId as it was.
                if(!TextUtils.isEmpty(editable))
                    unitId ="";
            }
        });
        hideKeyboard(name);
        ImageView iv_refresh = findViewById(R.id.refresh);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 14 is matched in onActivityResult, which reads "lat" and "lon"
                // extras from the result.
                startActivityForResult(new Intent(SignActivity.this, NaAreaActivity.class), 14);
            }
        });
        title.setText("签到");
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
                new OACompanyDialog(SignActivity.this, new OACompanyDialog.exitListener() {

                    @Override
                    public void exit(String nam,String id) {
                        name.setText(nam);
                        // This must come after setText. setText fires afterTextChanged, which
                        // clears unitId, so reversing the two lines would lose the chosen id.
                        unitId =id;
                    }
                }).show();
            }
        });
        LinearLayout select_fac = findViewById(R.id.face);
        select_fac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visit target name is required before submitting. An empty field only shows a
                // toast.
                if(TextUtils.isEmpty(name.getText().toString())){
                    TostUtil.show("请输入拜访对象！");
                    return;
                }
                // isclick is cleared when a submit starts and set again in onComplete or onError. Taps
                // made while a request is pending are ignored.
                if(isclick)
                    posttime();
            }
        });
        address = findViewById(R.id.address);
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 初始化搜索模块，注册搜索事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        //设置定位
        LatLng ptCenter = new LatLng(lat, lon);
        // The first reverse geocode. Until its result arrives, the address view keeps its layout
        // text.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
        //获取时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        time.setText(formatter.format(curDate));
        tvName.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().name)?"":App.getInstance().getuserLogin().name);
        //设置头像
        RequestOptions options2 = new RequestOptions().centerCrop().
                placeholder(R.drawable.admine)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .priority(Priority.HIGH);
        Glide.with(this).load(Constants.URL + Constants.IMGURL + App.getInstance().getuserLogin().id).apply(options2).into(head);
        //上传图片
        recyclerView = findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PhotoChoiceAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PhotoChoiceAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view1, int position) {
                // The last grid cell opens the camera only while its position is below 3. For
                // example, a last cell at position 2 opens the camera, while at position 3 it
                // shows the three-picture limit toast.
                if (position == adapter.getItemCount() - 1) {
                    if (position < 3) {
                        takePhoto();
                    } else {
                        TostUtil.show("最多添加3张图片！");
                    }
                } else {
                    // Any other cell opens PhotoDetailActivity with the tapped index and the
                    // adapter's full path list.
                    Intent intent = new Intent(SignActivity.this, PhotoDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("pictureList",adapter.getList());
                    startActivity(intent);
                }

            }
        });
    }

    boolean isclick=true;
    /**
     * Submits the check-in. isclick stays false until the request completes or fails.
     */
    private void posttime() {
        isclick=false;
        CommentReq req= new CommentReq();
        req.companyName=name.getText().toString();
        // Removes the prefix added in onGetReverseGeoCodeResult, so only the address itself is
        // sent. The lookup-failure message has no prefix and is sent unchanged.
        req.address=address.getText().toString().replace("当前地址：","");
        if(!TextUtils.isEmpty(unitId))
            req.companyId=unitId;
        // Coordinates become strings by concatenation; for example, 116.4 becomes "116.4".
        req.gpsX=lon+"";req.gpsY=lat+"";
        App.api.saveArriveRecord(req).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetObjectRsp>(this, "保存") {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> rsp) {
                        App.logShowObj(rsp);
                        TostUtil.show(rsp.msg);

                        // With a non-null photo list, navigation waits for dataup to finish the
                        // upload using the new record id. Otherwise the record list opens at once.
                        if(adapter.getList()!=null){
                            mDatas=adapter.getList();
                            dataup(mDatas,rsp.data.id);
                        }else{
                            startActivity(new Intent(SignActivity.this,SignTimeListActivity.class));
                            finish();
                        }
                    }
                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> rsp) {
                        TostUtil.show(rsp.msg);
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Re-enables the check-in tap after a finished request.
                        isclick=true;
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Re-enables the check-in tap after a failed request, so the user can
                        // retry.
                        isclick=true;
                    }
                });
    }


    @Override
    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // mSearch is set in onCreate, so it is non-null here. The shared App location client is
        // stopped after the map is released.
        mSearch.destroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
        if (App.getInstance().mLocClient != null) {
            App.getInstance().mLocClient.stop();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On a null or failed lookup, the failure text replaces the address, and that text is what
        // posttime would then submit.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //详情检索失败
            address.setText("抱歉，未能找到结果");
        } else {
            // Clearing first keeps a single marker on the map after repeated lookups.
            mBaiduMap.clear();
            //创建地图Marker覆盖物
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
            MarkerOptions option = new MarkerOptions()
                    .position(reverseGeoCodeResult.getLocation())
                    .icon(bitmap);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
            //设置地图缩放到15层
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
            //地图居中到当前位置
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation()));
            address.setText("当前地址：" + reverseGeoCodeResult.getAddress());
        }
    }

    private void takePhoto() {
        // mPhotoHelper is rebuilt on each call, and its path is read only for
        // REQUEST_CODE_JUSTTAKE_PHOTO results. The camera itself is opened through PictureSelector
        // with request code 188.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");
        mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
        try {
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .forResultActivity(188);
        } catch (Exception e) {
            BGAPhotoPickerUtil.show("当前设备不支持拍照");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only denials for RC_CHOOSE_PHOTO produce a toast. Other request codes are ignored.
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择和拍照」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // 相机拍照返回
            if (requestCode == 188) {
                // Only the first selected item's real path is added. One photo per camera run is
                // assumed.
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                mDatas.add(selectList.get(0).getRealPath());
                adapter.notifyData(mDatas);
            }
            if (requestCode == REQUEST_CODE_JUSTTAKE_PHOTO) {
                mDatas.add(mPhotoHelper.getCameraFilePath());
                adapter.notifyData(mDatas);
            }
            if (requestCode == 14) {
                // A latitude of 0 counts as "nothing picked". Only a non-zero value replaces both
                // coordinates and starts a new reverse geocode.
                if (data.getDoubleExtra("lat", 0) != 0) {
                    lat = data.getDoubleExtra("lat", 0);
                    lon = data.getDoubleExtra("lon", 0);
                    LatLng ptCenter = new LatLng(lat, lon);
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
                }

            }
        }
    }

    /**
     * Uploads the photo paths as one multipart body tied to record nsId. A modal dialog blocks
     * touches outside it until the reply comes. Only code 200 moves on to the record list; any
     * other code or a network error leaves the user here with a toast, although the check-in
     * record is already saved.
     */
    private void dataup(List<String> path, String nsId) {

        dialog = new ProgressDialog(SignActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("图片上传中...");
        dialog.show();

        MultipartBody requestBody =UploadFiles.filesToMultipartBody3(path,nsId);
        App.api.uploadfiles(requestBody).compose(RetrofitUtils.toMain())
                .subscribe(new Consumer<BaseBeanRsp<String>>() {
                    @Override
                    public void accept(BaseBeanRsp<String> rsp) throws Exception {
                        dialog.cancel();
                        App.logShowObj(rsp);
                        TostUtil.show(rsp.msg);
                        if (rsp.code == 200) {
                            startActivity(new Intent(SignActivity.this,SignTimeListActivity.class));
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
     * Hides the soft keyboard for the window that holds v.
     */
    public void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Repeats the onCreate location read and starts a new reverse geocode. The refresh spinner
     * stops right after the request is issued, not when the address arrives.
     */
    void refreshXY() {
        App.getInstance().startLocationXY();
        lat = App.Latitude;
        lon = App.Longitude;
        LatLng ptCenter = new LatLng(lat, lon);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);

        }
    }

}

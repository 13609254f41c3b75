/*
 * Shows the signed-in user's name, today's date and avatar, and reverse-geocodes a coordinate to
 * put a marker on the map and fill the address text. The coordinate comes from App's stored
 * latitude and longitude, at first and again on pull-to-refresh, or from the area picker's
 * "lat"/"lon" extras. Every path ends in the same GeoCoder call, and its result arrives in
 * onGetReverseGeoCodeResult. Tapping the face view posts the shown address plus lon/lat, and on
 * success opens Sign2Activity. The isclick flag keeps that post to one at a time.
 */
package com.fenrator.hhh.h5new.home.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.NaAreaActivity;
import com.fenrator.hhh.h5new.home.Sign2Activity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.mapapi.map.BaiduMap;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Implements the geocoder listener so that lookups started by mSearch report back to this
 * fragment.
 */
public class Sign1Fragment extends BaseFragment implements OnGetGeoCoderResultListener {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.title)
    TextView title;
    /**
     * Guards against a second sign-in post while one is in flight. posttime clears it and
     * onComplete or onError sets it back.
     */
    boolean isclick = true;
    /**
     * The coordinate that was last sent for lookup and will go with the sign-in post. It is set in
     * onViewCreated, refreshXY or onActivityResult.
     */
    double lat;
    double lon;

    /**
     * Stays null until onViewCreated takes it from mMapView. The geocode callback draws on it.
     */
    BaiduMap mBaiduMap = null;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setText("签到");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        time.setText(date);
        // TextUtils.isEmpty is true for both null and "", so a missing name shows as blank text.
        tvName.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().name) ? "" : App.getInstance().getuserLogin().name);
        // A fresh random UUID signature gives each load its own Glide cache key, so the avatar is
        // fetched again each time the view is created.
        RequestOptions options = new RequestOptions()
                .centerCrop().placeholder(R.drawable.admine).signature(new ObjectKey(UUID.randomUUID().toString())).priority(Priority.HIGH);
        // The avatar URL is the two constants followed by the user id. The admine drawable shows
        // until the image loads.
        Glide.with(this)
                .load(Constants.URL + Constants.IMGURL + App.getInstance().getuserLogin().id)
                .apply(options)
                .into(head);
        // Starts location through App, then copies whatever App.Latitude and App.Longitude hold at
        // that moment.
        App.getInstance().startLocationXY();
        lat= App.Latitude;
        lon= App.Longitude;

        mSwipeLayout.setColorSchemeResources(R.color.theme);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshXY();
            }
        });

        // The map is taken before the geocoder is created, because the geocoder callback draws on
        // mBaiduMap.
        mBaiduMap = mMapView.getMap();
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

         // This first lookup fills the address label and the marker when the screen opens.
         LatLng init_latLng = new LatLng(lat, lon);

// 反地理编码 (输入位置获取地址描述)
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(init_latLng));
}


    @OnClick({R.id.titleback, R.id.refresh, R.id.face})
    public void onViewClicked(View view) {
        // The three ids here match the @OnClick list. The binding class routes each click through
        // a debouncing listener.
        switch (view.getId()) {
            case R.id.titleback:
                activity.finish();
                break;
            case R.id.face:
                // isclick is false while a post is pending, so further taps on face are ignored
                // until it finishes.
                if (isclick) {
                    posttime();
                }
                break;
            case R.id.refresh:
                // Request code 14 is the value onActivityResult checks for the picked area.
                startActivityForResult(new Intent(activity,NaAreaActivity.class),14);
                break;
        }
    }

    /**
     * The address sent is the label's current text. That is the last geocoded address, or the
     * not-found message if the lookup failed.
     */
    private void posttime() {
        isclick = false;

        CommentReq req = new CommentReq();
        req.address = address.getText().toString();
        // gpsX carries longitude and gpsY latitude. String concatenation gives Java's decimal
        // form, so 116.4 becomes "116.4".
        req.gpsX = "" + lon;
        req.gpsY = "" + lat;
        App.api.saveArriveRecord(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetObjectRsp>(activity, "保存") {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> rsp) {
                App.logShowObj(rsp);
                TostUtil.show(rsp.msg);
                // On success the next screen gets the same address text and the record id from
                // rsp.data.id.
                Intent intent = new Intent(activity, Sign2Activity.class);
                intent.putExtra("address", address.getText().toString());
                intent.putExtra("ID", rsp.data.id);
                startActivity(intent);
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> rsp) {
                TostUtil.show(rsp.msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // In RxJava, onComplete and onError are exclusive terminal events, so exactly one
                // of them re-enables the button.
                isclick = true;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isclick = true;
            }
        });
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_sign1;
    }
    @Override
    public void onPause() {
        // Forwards the lifecycle to the Baidu MapView. The view is null-checked in case it is not
        // bound.
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mMapView != null)
            mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The map view is released before unbind clears the field.
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The geocoder lives until the fragment itself is destroyed, longer than the view. The
        // shared location client is stopped after super.onDestroy.
        mSearch.destroy();
        super.onDestroy();
        if (App.getInstance().mLocClient != null)
            App.getInstance().mLocClient.stop();
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code leaves the map as it was and only replaces the label
        // text.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            address.setText("抱歉，未能找到结果");
            return;
        }
        // Clearing first removes the earlier marker, so a refresh or a new pick shows just one.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(reverseGeoCodeResult.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        // Zoom is set to 15 first, then the map is centred on the result's location.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation()));
        address.setText("" + reverseGeoCodeResult.getAddress());
    }

    /**
     * Assigned in onViewCreated and used by every lookup path. Released in onDestroy.
     */
    GeoCoder mSearch = null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 14, the area picker, is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 14) {
            // A latitude of 0, which is also the default for a missing extra, counts as no
            // selection. The old coordinate and address are then kept.
            if(data.getDoubleExtra("lat",0)!=0){
                lat = data.getDoubleExtra("lat",0);
                lon = data.getDoubleExtra("lon",0);
                LatLng init_latLng = new LatLng(lat, lon);
                // 反地理编码 (输入位置获取地址描述)
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(init_latLng));
            }
        }
    }

    /**
     * Repeats the start-up read of App's coordinates and lookup. The spinner stops as soon as the
     * request is sent, not when the address arrives.
     */
    void refreshXY() {
        App.getInstance().startLocationXY();
        lat= App.Latitude;
        lon= App.Longitude;
        LatLng init_latLng = new LatLng(lat, lon);
        // 反地理编码 (输入位置获取地址描述)
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(init_latLng));

        // mSwipeLayout is null-checked before stopping the refresh animation.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }
}

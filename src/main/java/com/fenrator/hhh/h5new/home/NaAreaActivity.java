/*
 * Lets the user pick a location on a Baidu map and returns its coordinates to the caller. onCreate
 * starts location and reverse-geocodes the coordinates stored in App. The reverse-geocode callback
 * marks that point and starts a nearby POI search keyed on the street name. The POI callback fills
 * the list, and tapping an entry moves the marker and records its coordinates in resultlatitude
 * and resultlongitude. The other control returns those as "lat" and "lon" with RESULT_OK.
 * onDestroy releases the geocoder, the POI search and the map view.
 */
package com.fenrator.hhh.h5new.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.SearchListAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.responsebean.AddressBean;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.util.ArrayList;
import java.util.List;

public class NaAreaActivity extends BaseActivity implements OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.other)
    TextView other;

    /**
     * Created at the end of onCreate; searchLocation is reached only through the reverse-geocode
     * callback, which comes after that.
     */
    private PoiSearch mPoiSearch;
    private List<AddressBean> data = new ArrayList<>();
    private SearchListAdapter mAdapter;
    /**
     * Coordinates of the last tapped list entry; they stay 0.0 until an entry is tapped, so
     * confirming before any tap returns 0 for both.
     */
    double resultlatitude, resultlongitude;

    GeoCoder mSearch = null;
    BaiduMap mBaiduMap = null;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_na_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().startLocationXY();
        title.setText("地点微调");
        other.setText("确定");
        other.setVisibility(View.VISIBLE);
        mBaiduMap = mMapView.getMap();
        mSearch = GeoCoder.newInstance();
        // The listener is registered before reverseGeoCode so the result reaches
        // onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);
        // Latitude and Longitude are read right after startLocationXY is called, so the geocode
        // uses whatever values App holds at that moment.
        LatLng ptCenter = new LatLng(App.getInstance().Latitude, App.getInstance().Longitude);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SearchListAdapter(this);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new SearchListAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(AddressBean addressBean) {

                resultlatitude = addressBean.latitude;
                resultlongitude = addressBean.longitude;

                LatLng ptCenter = new LatLng(resultlatitude, resultlongitude);
                // 添加一个点
                OverlayOptions ooA = new MarkerOptions().position(ptCenter).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
                // Clearing first leaves only one marker on the map.
                mBaiduMap.clear();
                mBaiduMap.addOverlay(ooA);
                // Zoom and centre are applied as two separate status updates, zoom first.
                MapStatusUpdate u2 = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build());//设置级别
                mBaiduMap.setMapStatus(u2);
                //使用新经纬度更新地图，
                MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(ptCenter);
                mBaiduMap.setMapStatus(u1);
            }
        });
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }


    //poi搜索
    private void searchLocation(String keyWord, double latitude, double longitude) {
        App.logShow("keyWord==" + keyWord);
        //构造请求参数
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.location(new LatLng(latitude, longitude));//设置检索点坐标
        nearbySearchOption.keyword(keyWord);//设置检索关键字
        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        nearbySearchOption.radius(500);
        nearbySearchOption.pageNum(1);
        nearbySearchOption.pageCapacity(100);
//发起检索请求
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    /**
     * Only the other control sets a result; the back control finishes without one, so the caller
     * gets RESULT_CANCELED.
     */
    @OnClick({R.id.titleback, R.id.other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.other:
                Intent it = new Intent();
                it.putExtra("lat", resultlatitude);
                it.putExtra("lon", resultlongitude);
                setResult(RESULT_OK, it);
                finish();
                break;
            case R.id.titleback:
                finish();
                break;
        }
    }

    //获取地点搜索结果回调
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        App.logShowObj(poiResult);

        // data is emptied on every result, so each search replaces the earlier entries instead of
        // adding to them.
        data.clear();
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            TostUtil.show("抱歉，未能找到结");
            return;
        }
        // Errors other than not-found and no-error leave the list as it is and show no message.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult != null) {
            //获取poi检索数据

            List<PoiInfo> infoList = poiResult.getAllPoi();

            for (PoiInfo poiinfo : infoList) {
                AddressBean addressBean = new AddressBean();
                LatLng pt = poiinfo.getLocation();
                String city = poiinfo.city;
                String area = poiinfo.area;
                String address = poiinfo.address;
                addressBean.latitude = pt.latitude;
                addressBean.longitude = pt.longitude;
                addressBean.name = poiinfo.name;
                // Joins city, area and street address with single spaces.
                addressBean.address = city + " " + area + " " + address;
                data.add(addressBean);
            }
            mAdapter.adddate(data);

        }

    }

    //获取地点详情结果回调
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    //获取Poi详情的结果回调
    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    protected void onPause() {
        // The map view's pause and resume are forwarded so the map follows the activity's
        // lifecycle.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Both search objects and the map view are released before super.onDestroy; the location
        // client is stopped after it.
        mSearch.destroy();
        mPoiSearch.destroy();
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
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code shows the same not-found toast and starts no POI search.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            TostUtil.show("抱歉，未能找到结");
        } else {
            //获取反向地理编码结果
            LatLng ptCenter = result.getLocation();
            // 添加一个点
            OverlayOptions ooA = new MarkerOptions().position(ptCenter).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
            mBaiduMap.clear();
            mBaiduMap.addOverlay(ooA);
            //设置级别
            MapStatusUpdate u2 = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build());
            mBaiduMap.setMapStatus(u2);
            //使用新经纬度更新地图，
            MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(result.getLocation());
            mBaiduMap.setMapStatus(u1);

            App.logShowObj(result);
            // The street name becomes the search keyword, but the search centre is App's stored
            // coordinates, not result.getLocation().
            String address = result.getAddressDetail().street;

            searchLocation(address, App.getInstance().Latitude, App.getInstance().Longitude);
        }

    }
}

/*
 * Lets the user pick a location for a post. On start it reverse-geocodes App.Latitude and
 * App.Longitude and shows that spot first. It then runs a nearby place search from the resolved
 * point and appends up to 50 results. Both searches report back to this activity as listener, and
 * each callback writes into the one shared data list before handing that list to the adapter
 * again. Tapping a row returns its coordinates and name, the other button returns 0 coordinates
 * and no address, and titleback closes with no result.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 发动态“所在位置”：当前定位的地址和附近地点，点选后返回 "lat"、"lon"（double）和 "address"；
 * “不显示位置”返回 lat 0，发布页据此清除位置。
 */
public class MyLocalActivity extends BaseActivity implements OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.other)
    TextView other;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Receives the whole data list again on every refresh.
     */
    private SearchListAdapter mAdapter;
    /**
     * Shared by both search callbacks: the current location is index 0 and nearby places follow
     * it.
     */
    private final List<AddressBean> data = new ArrayList<>();
    private GeoCoder mSearch;
    private PoiSearch mPoiSearch;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_local;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are used right after super.onCreate, so they must be bound by the time it
        // returns.
        title.setText("所在位置");
        other.setText("不显示位置");
        other.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SearchListAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SearchListAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(AddressBean addressBean) {
                // The row's name, not its address field, is sent back under "address".
                Intent it = new Intent();
                it.putExtra("lat", addressBean.latitude);
                it.putExtra("lon", addressBean.longitude);
                it.putExtra("address", addressBean.name);
                // RESULT_OK with these extras is the only path by which a chosen place reaches the
                // caller.
                setResult(RESULT_OK, it);
                finish();
            }
        });
        mPoiSearch = PoiSearch.newInstance();
        // Both listeners are set before reverseGeoCode starts the chain, so no result is missed.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // Only the reverse request starts here; the nearby search is started from its callback, so
        // the two always run in that order.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(App.Latitude, App.Longitude)));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure nothing is listed and the nearby search is never started, so the list stays
        // empty.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            TostUtil.show("抱歉，未能找到结果");
            return;
        }
        // 第一项为当前位置
        AddressBean here = new AddressBean();
        // Prefers App.address when it has text; otherwise the geocoder's address serves as both
        // name and address.
        here.name = TextUtils.isEmpty(App.address) ? result.getAddress() : App.address;
        here.address = result.getAddress();
        here.latitude = result.getLocation().latitude;
        here.longitude = result.getLocation().longitude;
        // Clearing first keeps the current location as the single first entry if this callback
        // runs again.
        data.clear();
        data.add(here);
        mAdapter.adddate(data);

        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.location(result.getLocation());
        // Uses the street as keyword, or an empty keyword when no address detail came back.
        option.keyword(result.getAddressDetail() == null ? "" : result.getAddressDetail().street);
        option.sortType(PoiSortType.distance_from_near_to_far);
        // Searches within radius 500 of the resolved point, nearest first, one page of at most 50
        // places.
        option.radius(500);
        option.pageNum(1);
        option.pageCapacity(50);
        mPoiSearch.searchNearby(option);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A failed or empty nearby search leaves the list holding only the current location.
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR || poiResult.getAllPoi() == null) {
            return;
        }
        // Each place is appended after the current location in result order, nearest first.
        for (PoiInfo info : poiResult.getAllPoi()) {
            AddressBean bean = new AddressBean();
            bean.name = info.name;
            bean.address = info.address;
            bean.latitude = info.getLocation().latitude;
            bean.longitude = info.getLocation().longitude;
            data.add(bean);
        }
        mAdapter.adddate(data);
    }

    /**
     * Required by the listener interface; detail, indoor and forward-geocode results are never
     * requested here, so these callbacks stay empty.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @OnClick({R.id.titleback, R.id.other})
    public void onViewClicked(View view) {
        // other returns lat and lon of 0d with no "address" extra; titleback finishes without
        // setResult, so the caller gets RESULT_CANCELED.
        switch (view.getId()) {
            case R.id.other:
                Intent it = new Intent();
                it.putExtra("lat", 0d);
                it.putExtra("lon", 0d);
                setResult(RESULT_OK, it);
                finish();
                break;
            case R.id.titleback:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both search objects created in onCreate before the activity is torn down.
        mSearch.destroy();
        mPoiSearch.destroy();
        super.onDestroy();
    }
}

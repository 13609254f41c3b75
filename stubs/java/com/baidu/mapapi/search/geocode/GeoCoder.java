// Stand-in for the Baidu Map SDK's GeoCoder (com.baidu.mapapi.search.geocode, vendor SDK, not
// served): reverse geocoding from the stand-in's own PlaceTable instead of Baidu's servers. The
// answer is the address of the closest place within 5 km (else RESULT_NOT_FOUND), delivered to the
// listener on the main thread, as the SDK does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private static final double MAX_DISTANCE = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** false when there is no point to look up. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        PlaceTable.Place place = PlaceTable.nearest(option.location, MAX_DISTANCE);
        final ReverseGeoCodeResult result;
        if (place == null) {
            result = new ReverseGeoCodeResult(null, option.location, null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = place.province;
            detail.city = place.city;
            detail.district = place.district;
            detail.street = place.street;
            detail.streetNumber = place.number;
            result = new ReverseGeoCodeResult(place.address(), option.location, detail);
        }
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

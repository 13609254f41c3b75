// Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location, vendor SDK with a
// positioning service, not served). After start() it reports a position to the registered listeners
// on the main thread: once when the scan span is 0, else every scan span (at least 1000 ms) until
// stop(). The position comes from these system properties, Beijing (Tian'anmen) when unset:
//   baidu.location.lat, baidu.location.lon   degrees (default 39.915119, 116.403963)
//   baidu.location.radius                    accuracy in metres (default 30)
// The address, city and province are those of the nearest place in the map stand-in's PlaceTable,
// and are only given when the option asks for them (setIsNeedAddress(true)).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = currentLocation();
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation currentLocation() {
        double lat = number("baidu.location.lat", 39.915119);
        double lon = number("baidu.location.lon", 116.403963);
        float radius = (float) number("baidu.location.radius", 30);
        PlaceTable.Place place = option.needAddress ? PlaceTable.nearest(new LatLng(lat, lon), Double.MAX_VALUE) : null;
        return new BDLocation(lat, lon, radius, place == null ? null : place.province,
                place == null ? null : place.city, place == null ? null : place.address(), BDLocation.TypeGpsLocation);
    }

    private static double number(String key, double fallback) {
        try {
            String v = System.getProperty(key);
            return v == null ? fallback : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

// Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location, vendor SDK with a
// positioning service, not served). After start() it reports a position to the registered listeners
// on the main thread: once when the scan span is 0, else every scan span (at least 1000 ms) until
// stop(). The position comes from these system properties, Beijing (Tian'anmen) when unset:
//   baidu.location.lat, baidu.location.lon   degrees (default 39.915119, 116.403963)
//   baidu.location.province, baidu.location.city, baidu.location.addr
//                                            (default 北京市, 北京市, 北京市东城区东长安街)
//   baidu.location.radius                    accuracy in metres (default 30)
// The address is only given when the option asks for it (setIsNeedAddress(true)).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
        String address = option.needAddress ? System.getProperty("baidu.location.addr", "北京市东城区东长安街") : null;
        return new BDLocation(lat, lon, radius,
                option.needAddress ? System.getProperty("baidu.location.province", "北京市") : null,
                option.needAddress ? System.getProperty("baidu.location.city", "北京市") : null,
                address, BDLocation.TypeGpsLocation);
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

// Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map, vendor SDK, not served): the
// overlays and the status (centre, zoom) of one MapView, which redraws on each change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView mapView;
    final List<OverlayOptions> overlays = new ArrayList<>();
    /** Tian'anmen until the app moves the map. */
    LatLng center = new LatLng(39.915119, 116.403963);
    float zoom = 12f;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void clear() {
        overlays.clear();
        mapView.invalidate();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        mapView.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.center != null) center = update.center;
        if (update.zoom != null) zoom = Math.max(3f, Math.min(21f, update.zoom));
        mapView.invalidate();
    }
}

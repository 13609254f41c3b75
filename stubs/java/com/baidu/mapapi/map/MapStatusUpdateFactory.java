// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map, vendor SDK, not
// served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    /** Takes the status's zoom, keeping the centre. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(null, status.zoom);
    }

    /** Moves the centre, keeping the zoom. */
    public static MapStatusUpdate newLatLng(LatLng center) {
        return new MapStatusUpdate(center, null);
    }
}

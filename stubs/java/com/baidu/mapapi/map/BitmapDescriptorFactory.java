// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map, vendor SDK, not
// served): marker pictures from the app's drawables (drawn by MapView).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

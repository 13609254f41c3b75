// Stand-in for the Baidu Map SDK's BitmapDescriptor (com.baidu.mapapi.map, vendor SDK, not served):
// the picture of a marker, here a drawable resource of the app.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

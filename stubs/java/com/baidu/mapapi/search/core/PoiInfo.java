// Stand-in for the Baidu Map SDK's PoiInfo (com.baidu.mapapi.search.core, vendor SDK, not served):
// one place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String city;
    /** district */
    public String area;
    /** street and number */
    public String address;
    private LatLng location;

    public PoiInfo(String name, String city, String area, String address, LatLng location) {
        this.name = name;
        this.city = city;
        this.area = area;
        this.address = address;
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}

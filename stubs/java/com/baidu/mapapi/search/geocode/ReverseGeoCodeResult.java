// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode, vendor
// SDK, not served): the address found for a point; getLocation() is the point asked about.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private String address;
    private LatLng location;
    private AddressComponent addressDetail;

    ReverseGeoCodeResult(String address, LatLng location, AddressComponent addressDetail) {
        this.address = address;
        this.location = location;
        this.addressDetail = addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}

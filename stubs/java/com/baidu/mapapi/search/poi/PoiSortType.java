// Stand-in for the Baidu Map SDK's PoiSortType (com.baidu.mapapi.search.poi, vendor SDK, not served).
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}

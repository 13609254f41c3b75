// Stand-in for the Baidu Map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode, vendor SDK, not
// served): answer of a forward geocode, which the app never asks for (it only appears in the
// listener it implements).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

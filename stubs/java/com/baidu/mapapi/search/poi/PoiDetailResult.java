// Stand-in for the Baidu Map SDK's PoiDetailResult (com.baidu.mapapi.search.poi, vendor SDK, not served): a kind
// of answer the app never asks for; it only appears in the listener the app implements.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

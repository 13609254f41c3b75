// Stand-in for the Baidu Map SDK's PoiSearch (com.baidu.mapapi.search.poi, vendor SDK, not served):
// nearby search in the stand-in's own PlaceTable instead of Baidu's servers: places within the
// radius whose name, street or address holds the keyword, nearest first when asked, one page of
// pageCapacity places; none gives RESULT_NOT_FOUND. Answers come on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** false when there is no centre to search around. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) return false;
        List<PlaceTable.Place> places = PlaceTable.nearby(option.location, option.radius, option.keyword,
                option.sortType == PoiSortType.distance_from_near_to_far);
        int from = Math.max(0, option.pageNum - 1) * option.pageCapacity;
        List<PoiInfo> page = new ArrayList<>();
        for (int i = from; i < places.size() && page.size() < option.pageCapacity; i++) {
            page.add(places.get(i).toPoiInfo());
        }
        final PoiResult result = new PoiResult(page);
        if (page.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

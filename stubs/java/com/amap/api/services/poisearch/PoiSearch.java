// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch (the search SDK and its online
// place database are not part of this project). It searches a small local list of places, all
// around one point (LAT0, LON0 below, where the map stand-in starts): within the bound's radius
// by great-circle distance, nearest first when the bound asks for it, matching the keyword if one
// is given, one page of the query's size. The answer comes to the listener on the main thread, as
// the SDK's does.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {

        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category == null ? "" : category;
            // Unlike the SDK, which limits the search to this city, the city is stored but never
            // read.
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }

        public String getQueryString() {
            return keyword;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    /** The local places: name, kind, and offset from LAT0, LON0 in metres (north, east). */
    private static final Object[][] PLACES = {
            {"Park North Gate", "Gate", 420, 30},
            {"Park South Gate", "Gate", -380, -60},
            {"Office Building A", "Office", 120, 150},
            {"Office Building B", "Office", 160, -210},
            {"Security Control Room", "Security", 60, 40},
            {"Underground Car Park P1", "Parking", -90, 260},
            {"Visitor Car Park", "Parking", 350, -330},
            {"Staff Canteen", "Food", -200, 120},
            {"Warehouse 3", "Storage", -640, 580},
            {"Power Distribution Room", "Utility", 900, -850},
            {"Fire Pump House", "Utility", -1500, 1200},
            {"Logistics Yard", "Storage", 3200, -2800},
            {"Airport Cargo Terminal", "Transport", 18000, 21000},
    };

    private static final double LAT0 = 39.90923;
    private static final double LON0 = 116.397428;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query asked = query;
        final SearchBound within = bound;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (asked == null) {
                listener.onPoiSearched(null, AMapException.CODE_AMAP_INVALID_PARAMS);
                return;
            }
            listener.onPoiSearched(search(asked, within), AMapException.CODE_AMAP_SUCCESS);
        });
    }

    private static PoiResult search(Query query, SearchBound bound) {
        List<PoiItem> found = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            String title = (String) PLACES[i][0];
            String kind = (String) PLACES[i][1];
            if (!title.toLowerCase().contains(query.getQueryString().toLowerCase())
                    || !(query.category.isEmpty() || kind.equalsIgnoreCase(query.category))) {
                continue;
            }
            double lat = LAT0 + ((Integer) PLACES[i][2]) / 111320.0;
            double lon = LON0 + ((Integer) PLACES[i][3]) / (111320.0 * Math.cos(Math.toRadians(LAT0)));
            PoiItem item = new PoiItem("poi-" + (i + 1), new LatLonPoint(lat, lon), title, kind);
            if (bound != null && bound.getCenter() != null) {
                double metres = metres(bound.getCenter(), item.getLatLonPoint());
                if (metres > bound.getRange()) {
                    continue;
                }
                item.setDistance((int) Math.round(metres));
            }
            found.add(item);
        }
        if (bound != null && bound.isDistanceSort()) {
            found.sort(Comparator.comparingInt(PoiItem::getDistance));
        }
        int size = query.getPageSize();
        int from = Math.min(found.size(), query.getPageNum() * size);
        int to = Math.min(found.size(), from + size);
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)));
    }

    /** Great-circle distance in metres. */
    private static double metres(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.sqrt(h));
    }
}

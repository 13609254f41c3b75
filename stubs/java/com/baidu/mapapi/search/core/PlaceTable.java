// Part of the Baidu Map SDK stand-in (no such class in the SDK): the small table of places that the
// GeoCoder and PoiSearch stand-ins answer from instead of Baidu's servers. Positions are approximate
// BD09LL degrees.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {

    public static final class Place {
        public final String name, province, city, district, street, number;
        public final LatLng location;

        Place(String name, String province, String city, String district, String street, String number,
              double lat, double lon) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.number = number;
            this.location = new LatLng(lat, lon);
        }

        /** e.g. "北京市东城区东长安街16号" (a municipality's name is not repeated). */
        public String address() {
            return (province.equals(city) ? city : province + city) + district + street + number;
        }

        public PoiInfo toPoiInfo() {
            return new PoiInfo(name, city, district, street + number, location);
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        add("天安门", "北京市", "北京市", "东城区", "东长安街", "", 39.915119, 116.403963);
        add("劳动人民文化宫", "北京市", "北京市", "东城区", "东长安街", "", 39.916800, 116.406200);
        add("中国国家博物馆", "北京市", "北京市", "东城区", "东长安街", "16号", 39.912100, 116.407500);
        add("北京饭店", "北京市", "北京市", "东城区", "东长安街", "33号", 39.915300, 116.417000);
        add("人民大会堂", "北京市", "北京市", "西城区", "西长安街", "", 39.910200, 116.399900);
        add("王府井百货大楼", "北京市", "北京市", "东城区", "王府井大街", "255号", 39.917500, 116.417200);
        add("故宫博物院", "北京市", "北京市", "东城区", "景山前街", "4号", 39.923400, 116.403500);
        add("前门", "北京市", "北京市", "东城区", "前门大街", "", 39.905200, 116.403900);
        add("北京站", "北京市", "北京市", "东城区", "北京站街", "", 39.909600, 116.433800);
        add("西单商场", "北京市", "北京市", "西城区", "西单北大街", "120号", 39.918600, 116.381100);
        add("人民广场", "上海市", "上海市", "黄浦区", "人民大道", "", 31.237100, 121.480700);
        add("外滩", "上海市", "上海市", "黄浦区", "中山东一路", "", 31.245500, 121.496300);
        add("广州塔", "广东省", "广州市", "海珠区", "阅江西路", "222号", 23.112800, 113.331200);
        add("深圳市民中心", "广东省", "深圳市", "福田区", "福中三路", "", 22.548700, 114.065600);
        // the replacement server's seed offices, at their punch points (ruleAddress ra1, ra2)
        add("示例建设集团有限公司", "广东省", "广州市", "天河区", "示例路", "1号", 23.151990, 113.353816);
        add("示例云科技有限公司", "广东省", "深圳市", "南山区", "示例路", "2号", 22.540000, 113.930000);
    }

    private static void add(String name, String province, String city, String district, String street,
                            String number, double lat, double lon) {
        PLACES.add(new Place(name, province, city, district, street, number, lat, lon));
    }

    private PlaceTable() {
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The closest place within maxMetres, or null. */
    public static Place nearest(LatLng point, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place p : PLACES) {
            double d = distance(point, p.location);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Places within radius whose name, street or address holds the keyword (any when empty). */
    public static List<Place> nearby(LatLng point, double radius, String keyword, boolean nearestFirst) {
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES) {
            boolean match = keyword == null || keyword.isEmpty() || p.name.contains(keyword)
                    || p.street.contains(keyword) || p.address().contains(keyword);
            if (match && distance(point, p.location) <= radius) found.add(p);
        }
        if (nearestFirst) {
            Collections.sort(found, (a, b) -> Double.compare(distance(point, a.location), distance(point, b.location)));
        }
        return found;
    }
}

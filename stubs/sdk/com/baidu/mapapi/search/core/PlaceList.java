// Stand-in only (no such SDK class): the small place list behind the search, suggestion, geocoder and location stand-ins.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PlaceList {

    private static final double EARTH_RADIUS_M = 6371008.8;

    // uid, name, address, city (without 市), latitude, longitude. The first row is the default point.
    private static final String[][] ROWS = {
            {"p01", "厦门市人民政府", "思明区湖滨北路61号", "厦门", "24.4798", "118.0894"},
            {"p02", "白鹭洲公园", "思明区白鹭洲路", "厦门", "24.4802", "118.1005"},
            {"p03", "厦门火车站", "思明区厦禾路900号", "厦门", "24.4733", "118.1192"},
            {"p04", "厦门北站", "集美区岩内路", "厦门", "24.6434", "118.0808"},
            {"p05", "厦门高崎国际机场", "湖里区翔云一路", "厦门", "24.5439", "118.1340"},
            {"p06", "鼓浪屿", "思明区鼓浪屿", "厦门", "24.4514", "118.0732"},
            {"p07", "厦门大学", "思明区思明南路422号", "厦门", "24.4413", "118.1065"},
            {"p08", "南普陀寺", "思明区思明南路515号", "厦门", "24.4468", "118.1032"},
            {"p09", "中山路步行街", "思明区中山路", "厦门", "24.4582", "118.0883"},
            {"p10", "厦门轮渡码头", "思明区鹭江道", "厦门", "24.4598", "118.0790"},
            {"p11", "曾厝垵", "思明区环岛南路", "厦门", "24.4317", "118.1292"},
            {"p12", "厦门国际会展中心", "思明区会展路198号", "厦门", "24.4783", "118.1913"},
            {"p13", "厦门中山医院", "思明区湖滨南路201号", "厦门", "24.4770", "118.1030"},
            {"p14", "厦门市第一医院", "思明区镇海路55号", "厦门", "24.4615", "118.0878"},
            {"p15", "厦门园林植物园", "思明区虎园路25号", "厦门", "24.4610", "118.1110"},
            {"p16", "厦门文化艺术中心", "思明区体育路95号", "厦门", "24.4852", "118.1142"},
            {"p17", "厦门体育中心", "思明区体育路", "厦门", "24.4880", "118.1180"},
            {"p18", "集美学村", "集美区嘉庚路", "厦门", "24.5822", "118.1087"},
            {"p19", "厦门软件园二期", "思明区观日路", "厦门", "24.4936", "118.1855"},
            {"p20", "五缘湾湿地公园", "湖里区五缘湾道", "厦门", "24.5260", "118.1868"},
            {"p21", "枋湖客运中心", "湖里区枋湖北二路", "厦门", "24.5057", "118.1563"},
            {"p22", "湖里万达广场", "湖里区仙岳路4666号", "厦门", "24.5003", "118.1770"},
            {"p23", "厦门市儿童医院", "湖里区宜宾路92号", "厦门", "24.5093", "118.1422"},
            {"p24", "海沧大桥", "海沧区海沧大道", "厦门", "24.4950", "118.0700"},
            {"p25", "福州火车站", "晋安区华林路502号", "福州", "26.1148", "119.3195"},
            {"p26", "福州南站", "仓山区林浦路", "福州", "25.9880", "119.3928"},
            {"p27", "三坊七巷", "鼓楼区南后街", "福州", "26.0876", "119.3018"},
            {"p28", "西湖公园", "鼓楼区湖滨路70号", "福州", "26.0960", "119.2990"},
    };

    private PlaceList() {
    }

    public static PoiInfo first() {
        return toPoi(ROWS[0]);
    }

    /**
     * Rows of the city whose name or address contains the keyword.
     */
    public static List<PoiInfo> inCity(String city, String keyword) {
        List<String[]> rows = new ArrayList<String[]>();
        for (String[] row : ROWS) {
            if (sameCity(row[3], city) && rank(row, keyword) < 3) {
                rows.add(row);
            }
        }
        return sorted(rows, keyword, null);
    }

    /**
     * Rows whose name contains the keyword, those of the given city first.
     */
    public static List<PoiInfo> byName(String keyword, String cityFirst) {
        List<String[]> rows = new ArrayList<String[]>();
        for (String[] row : ROWS) {
            if (rank(row, keyword) < 2) {
                rows.add(row);
            }
        }
        return sorted(rows, keyword, cityFirst);
    }

    /**
     * The nearest row within maxMetres, or null.
     */
    public static PoiInfo nearest(LatLng point, double maxMetres) {
        PoiInfo best = null;
        double bestDistance = maxMetres;
        for (String[] row : ROWS) {
            PoiInfo poi = toPoi(row);
            double d = distance(point, poi.location);
            if (d <= bestDistance) {
                best = poi;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Cities match when equal after a trailing "市" is removed.
     */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && trimCity(a).equals(trimCity(b));
    }

    private static String trimCity(String city) {
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    // 0: name starts with the keyword, 1: name contains it, 2: address contains it, 3: no match.
    private static int rank(String[] row, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return 3;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        String name = row[1].toLowerCase(Locale.ROOT);
        if (name.startsWith(k)) {
            return 0;
        }
        if (name.contains(k)) {
            return 1;
        }
        return row[2].toLowerCase(Locale.ROOT).contains(k) ? 2 : 3;
    }

    private static List<PoiInfo> sorted(List<String[]> rows, final String keyword, final String cityFirst) {
        Collections.sort(rows, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                if (cityFirst != null && sameCity(a[3], cityFirst) != sameCity(b[3], cityFirst)) {
                    return sameCity(a[3], cityFirst) ? -1 : 1;
                }
                int byRank = rank(a, keyword) - rank(b, keyword);
                return byRank != 0 ? byRank : a[0].compareTo(b[0]);
            }
        });
        List<PoiInfo> result = new ArrayList<PoiInfo>();
        for (String[] row : rows) {
            result.add(toPoi(row));
        }
        return result;
    }

    private static PoiInfo toPoi(String[] row) {
        PoiInfo poi = new PoiInfo();
        poi.uid = row[0];
        poi.name = row[1];
        poi.address = row[2];
        poi.city = row[3];
        poi.location = new LatLng(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
        poi.phoneNum = "";
        poi.postCode = "";
        poi.type = PoiInfo.POITYPE.POINT;
        return poi;
    }
}

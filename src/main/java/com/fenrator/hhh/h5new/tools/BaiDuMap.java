/*
 * Computes the distance between two longitude/latitude points given in degrees, on a sphere of
 * radius DEF_R. GetShortDistance treats the area as flat, turning the angle differences into
 * east-west and north-south lengths joined by Pythagoras. GetLongDistance takes the central angle
 * from the spherical law of cosines and multiplies it by the radius. The two methods share only
 * the static constants.
 */
package com.fenrator.hhh.h5new.tools;

public class BaiDuMap {
    static double DEF_PI = 3.14159265359; // PI
    static double DEF_2PI = 6.28318530712; // 2*PI
    static double DEF_PI180 = 0.01745329252; // PI/180.0
    static double DEF_R = 6370693.5; // radius of earth

    /**
     * 短距离：两点间距离计算（lon表示经度，lat表示维度）
     */
    public static double GetShortDistance(double lon1, double lat1, double lon2, double lat2)
    {
        double ew1, ns1, ew2, ns2;
        double dx, dy, dew;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 经度差
        dew = ew1 - ew2;
        // 若跨东经和西经180 度，进行调整
        if (dew > DEF_PI)
            dew = DEF_2PI - dew;
        else if (dew < -DEF_PI)
            dew = DEF_2PI + dew;
        // Only the first point's latitude scales the east-west length, so the result drifts as the
        // latitudes of the two points move apart.
        dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
        dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
        // 勾股定理求斜边长
        distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }


    /**
     * 长距离：两点间距离计算（lon表示经度，lat表示维度）
     */
    public static double GetLongDistance(double lon1, double lat1, double lon2, double lat2)
    {
        double ew1, ns1, ew2, ns2;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 求大圆劣弧与球心所夹的角(弧度)

        double acos = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2) * Math.cos(ew1 - ew2);
        // Rounding can push the cosine slightly outside [-1, 1], for example for identical points,
        // and Math.acos would then return NaN.
        if(acos > 1){
            acos = 1;
        }else if(acos<-1){
            acos = -1;
        }
        distance = Math.acos(acos);

        // 求大圆劣弧长度
        return DEF_R * distance;
    }
}

// Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location, vendor SDK, not served): one
// position fix as reported by the LocationClient stand-in.
package com.baidu.location;

public class BDLocation {
    /** A fix from the satellite receiver. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the offline database (reported by the real SDK without a network). */
    public static final int TypeOffLineLocation = 66;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String province;
    private final String city;
    private final String addrStr;
    private final int locType;

    BDLocation(double latitude, double longitude, float radius, String province, String city, String addrStr,
               int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.addrStr = addrStr;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** Full address, or null when the option did not ask for addresses. */
    public String getAddrStr() {
        return addrStr;
    }

    public int getLocType() {
        return locType;
    }
}

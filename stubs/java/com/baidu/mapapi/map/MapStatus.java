// Stand-in for the Baidu Map SDK's MapStatus (com.baidu.mapapi.map, vendor SDK, not served): the
// map's zoom level as built by the app (the centre is moved with MapStatusUpdateFactory.newLatLng).
package com.baidu.mapapi.map;

public class MapStatus {
    public final float zoom;

    MapStatus(float zoom) {
        this.zoom = zoom;
    }

    public static class Builder {
        private float zoom = 12f;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom);
        }
    }
}

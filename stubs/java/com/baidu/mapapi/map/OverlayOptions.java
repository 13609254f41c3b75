// Stand-in for the Baidu Map SDK's OverlayOptions (com.baidu.mapapi.map, vendor SDK, not served):
// the description of something drawn over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay description: what {@link BaiduMap#addOverlay} puts on the map.
 */
public abstract class OverlayOptions {
}

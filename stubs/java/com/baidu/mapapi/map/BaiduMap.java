package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map: no renderer, it keeps the overlays put on it and its centre.
 */
public class BaiduMap {
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null);

    BaiduMap() {
    }

    public void clear() {
        overlays.clear();
    }

    /**
     * Returns nothing; the Baidu SDK's addOverlay returns the added Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.target);
    }

    public MapStatus getMapStatus() {
        return status;
    }
}

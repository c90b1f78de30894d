// Stand-in for the Baidu Map SDK's Overlay: something drawn on one BaiduMap until removed.
package com.baidu.mapapi.map;

public abstract class Overlay {

    // Null once removed, or when it was never added.
    BaiduMap map;
    int zIndex;

    public int getZIndex() {
        return zIndex;
    }

    /**
     * Takes the overlay off its map; calling it again does nothing.
     */
    public void remove() {
        if (map != null) {
            BaiduMap owner = map;
            map = null;
            owner.removeOverlay(this);
        }
    }
}

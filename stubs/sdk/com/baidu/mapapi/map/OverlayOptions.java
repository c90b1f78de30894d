// Stand-in for the Baidu Map SDK's OverlayOptions: the description BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /**
     * Makes a new overlay from the options as they are now; later changes to the options do not
     * reach it.
     */
    abstract Overlay createOverlay();
}

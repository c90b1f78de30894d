// Stand-in for the Baidu Map SDK's Marker: an icon at a point, copied from its MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private final float rotate;
    final float anchorX;
    final float anchorY;
    private final BitmapDescriptor icon;

    Marker(LatLng position, float rotate, float anchorX, float anchorY, BitmapDescriptor icon, int zIndex) {
        this.position = position;
        this.rotate = rotate;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.icon = icon;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getRotate() {
        return rotate;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}

// Stand-in for the Baidu Map SDK's BitmapDescriptor: remembers the drawable id, never decodes it.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Stand-in only (for tests): the drawable id given to fromResource.
     */
    public int getResourceId() {
        return resourceId;
    }
}

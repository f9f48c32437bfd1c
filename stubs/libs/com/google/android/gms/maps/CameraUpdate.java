// Stand-in for play-services-maps' CameraUpdate, written from the app's map fragments (made by
// CameraUpdateFactory.newLatLngBounds, given to GoogleMap.animateCamera); keeps its bounds for tests.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }

    /** Where the camera centres: the middle of the bounds. */
    public LatLng getTarget() {
        return bounds.getCenter();
    }
}

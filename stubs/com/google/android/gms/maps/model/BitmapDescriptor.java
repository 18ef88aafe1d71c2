// Stand-in for Google Maps' BitmapDescriptor: names a marker image by its resource id; loads nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

// Stand-in for Google Maps' CameraUpdate: holds the camera position a map should move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    CameraPosition getCameraPosition() {
        return position;
    }
}

// Stand-in for play-services-maps' GoogleMap, written from the app's map fragments (getUiSettings,
// setOnMapLoadedCallback, addPolyline, addMarker, animateCamera, clear). Draws nothing: it keeps what was
// added and the last camera update so that tests can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<PolylineOptions> polylineOptions = new ArrayList<>();
    private final List<MarkerOptions> markerOptions = new ArrayList<>();
    private CameraUpdate lastCameraUpdate;

    public GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** There is nothing to load: the callback runs at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylineOptions.add(options);
        return new Polyline(options);
    }

    public Marker addMarker(MarkerOptions options) {
        markerOptions.add(options);
        return new Marker(options);
    }

    /**
     * This only stores the update, and nothing animates, unlike the real map.
     */
    public void animateCamera(CameraUpdate update) {
        lastCameraUpdate = update;
    }

    /** Removes every polyline and marker; the camera stays. */
    public void clear() {
        polylineOptions.clear();
        markerOptions.clear();
    }

    /** The options of the polylines on the map, in the order they were added. */
    public List<PolylineOptions> getPolylineOptions() {
        return polylineOptions;
    }

    /** The options of the markers on the map, in the order they were added. */
    public List<MarkerOptions> getMarkerOptions() {
        return markerOptions;
    }

    /** The last update given to animateCamera, or null. */
    public CameraUpdate getLastCameraUpdate() {
        return lastCameraUpdate;
    }
}

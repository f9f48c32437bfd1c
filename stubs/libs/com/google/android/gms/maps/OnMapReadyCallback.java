// Stand-in for play-services-maps' OnMapReadyCallback, written from the app's map fragments
// (Run, Complete, Result, History details implement onMapReady).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

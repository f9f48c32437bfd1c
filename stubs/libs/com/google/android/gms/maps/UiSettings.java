// Stand-in for play-services-maps' UiSettings, written from the app's map fragments
// (setAllGesturesEnabled, and the Kotlin property form `isAllGesturesEnabled = true`, which needs a getter).
package com.google.android.gms.maps;

public class UiSettings {

    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public boolean isAllGesturesEnabled() {
        return allGesturesEnabled;
    }
}

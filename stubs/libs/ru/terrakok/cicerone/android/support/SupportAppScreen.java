// Stand-in for Cicerone 5's android.support.SupportAppScreen, written from the app's callers
// (scene/Screen.kt overrides getFragment and sometimes getScreenKey).
package ru.terrakok.cicerone.android.support;

import androidx.fragment.app.Fragment;

import ru.terrakok.cicerone.Screen;

/**
 * Cicerone's SupportAppScreen also has getActivityIntent(Context), null by default, which its
 * navigator uses to start an activity. This stub has no such method.
 */
public abstract class SupportAppScreen extends Screen {

    /** A new fragment for this screen; null when the screen has none. */
    public Fragment getFragment() {
        return null;
    }
}

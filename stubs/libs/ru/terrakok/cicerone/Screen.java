// Stand-in for Cicerone 5's Screen, written from the app's callers (scene/Screen.kt overrides getScreenKey).
package ru.terrakok.cicerone;

public abstract class Screen {

    /** Key used as back-stack entry name and fragment tag; the class name unless overridden. */
    public String getScreenKey() {
        // Cicerone's Screen returns a protected screenKey field set from
        // getClass().getCanonicalName(). getName() here gives '$' where that gives '.' for nested
        // classes.
        return getClass().getName();
    }
}

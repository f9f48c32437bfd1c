// Stand-in for Cicerone 5's NavigatorHolder, written from the app's callers (LifecycleAwareNavigationHolder).
package ru.terrakok.cicerone;

public interface NavigatorHolder {

    /** A null navigator works like removeNavigator(): commands wait until a navigator is set. */
    void setNavigator(Navigator navigator);

    void removeNavigator();
}

/*
 * Once a fragment's view is created, sets fitsSystemWindows on that view from the fragment's
 * FittingSystemWindow choice. Opted-in views get an insets listener and an insets request; all
 * other views have the flag cleared.
 */
package app.alnono.core.view

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.alnono.core.extension.setPadding

object FittingSystemWindowCallback : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)
        if (f is FittingSystemWindow && f.fitsSystemWindows) {
            v.setFitsSystemWindows(true)
            if (f is WindowInsetsGravityAware) {
                // The fragment's own handler runs first. The top inset of the insets it returns
                // then goes to setPadding with the fragment's gravity, and those returned insets
                // are passed on.
                ViewCompat.setOnApplyWindowInsetsListener(v) { view, compat ->
                    val result: WindowInsetsCompat = f.onApplyWindowInsets(view, compat)
                    view.setPadding(
                        result.systemWindowInsetTop,
                        f.windowInsetsGravity
                    )
                    result
                }
            } else {
                ViewCompat.setOnApplyWindowInsetsListener(v, f)
            }
            // Requests an insets dispatch now, so the new listener runs without waiting for a
            // later change.
            ViewCompat.requestApplyInsets(v)
        } else {
            v.setFitsSystemWindows(false)
        }
    }
}

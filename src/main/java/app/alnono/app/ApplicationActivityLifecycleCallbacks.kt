/*
 * When a FragmentActivity is created, registers system-window fitting and scope-aware callbacks on
 * its fragment manager. Activities that are not FragmentActivity get nothing, and all other
 * activity lifecycle events are ignored.
 */
package app.alnono.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import app.alnono.core.di.fragment.ScopeAwareLifecycleCallbacks
import app.alnono.core.view.FittingSystemWindowCallback

class ApplicationActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.apply {
                // Passing true makes the callback recursive, so fragments nested inside other
                // fragments are covered too.
                registerFragmentLifecycleCallbacks(FittingSystemWindowCallback, true)
                registerFragmentLifecycleCallbacks(ScopeAwareLifecycleCallbacks, true)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}

}

/*
 * Supplies the support FragmentManager of an activity that must be a FragmentActivity.
 */
package app.alnono.core.di.module

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import javax.inject.Provider

class AndroidxFragmentManagerProvider(private val activity: Activity) : Provider<FragmentManager> {
    /**
     * Throws ClassCastException if the activity is not a FragmentActivity.
     */
    override fun get(): FragmentManager = (activity as FragmentActivity).supportFragmentManager
}

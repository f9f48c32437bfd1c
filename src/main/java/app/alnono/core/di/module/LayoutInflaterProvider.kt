/*
 * Supplies the activity's LayoutInflater to injection.
 */
package app.alnono.core.di.module

import android.app.Activity
import android.view.LayoutInflater
import javax.inject.Provider

class LayoutInflaterProvider(private val activity: Activity) : Provider<LayoutInflater> {
    /**
     * Read from the activity on each call.
     */
    override fun get(): LayoutInflater = activity.layoutInflater
}

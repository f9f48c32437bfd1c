/*
 * Fans an activity result out to registered callbacks in iteration order, stopping at the first
 * that returns true, and reports whether any did.
 */
package app.alnono.common.internal.activity

import android.content.Intent

import app.alnono.core.data.WeakCollection
import app.alnono.core.data.weakCollectionOf

import javax.inject.Inject

class ActivityResultManager @Inject constructor() : ActivityResultCallback {

    private val delegates: WeakCollection<ActivityResultCallback> = weakCollectionOf()

    fun add(callback: ActivityResultCallback) {
        delegates.add(callback)
    }

    fun remove(callback: ActivityResultCallback) = delegates.remove(callback)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        var handled = false
        // With no callbacks, or none handling it, the result is false.
        for (callback in delegates) {
            handled = callback.onActivityResult(requestCode, resultCode, data)
            if (handled)
                break
        }
        return handled
    }

}

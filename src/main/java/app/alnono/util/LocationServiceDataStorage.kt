/*
 * Holds the latest tracked location and the first location of the current run, and passes each
 * update to one listener that is held only weakly. Setting location drives everything: it stores
 * the value, schedules a cache write under the current sessionId, counts the send, notifies the
 * listener and fills the start location if it is empty. newRun clears both values, so set
 * sessionId before the first location of a session.
 */
package app.alnono.util

import app.alnono.core.extension.weak
import app.alnono.core.location.Location
import app.alnono.memory.CacheManager

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationServiceDataStorage @Inject constructor(private val cacheManager: CacheManager) {

    /**
     * Reset to zero by setListener and raised on each location set.
     */
    private var sendCounter: Int = 0

    /**
     * Read when the location is set, so each location is cached under the session it belongs to.
     */
    var sessionId: Long = -1

    /**
     * Weak, so the listener can be collected; once it is gone, updates are dropped without notice.
     */
    private var weakReference: WeakReference<LocationServiceListener>? = null

    private var startLocationValue: Location? = null

    val startLocation: Location?
        get() = startLocationValue

    fun setListener(listener: LocationServiceListener) {
        sendCounter = 0

        weakReference = weak(listener)
    }

    fun removeListener() {

        weakReference = null
    }

    var location: Location? = null
        set(value) {

            field = value

            storeToCache(value)

            sendCounter++

            weakReference?.get()?.onLocationUpdate(value)

            // Only the first non-null value after construction or newRun becomes the start
            // location.
            if (startLocationValue == null) {
                startLocationValue = value
            }
        }

    private fun storeToCache(location: Location?) {

        // Copied before launching, so a later change to sessionId does not redirect this write.
        val session = sessionId

        GlobalScope.launch(Dispatchers.IO) {

            location?.let {

                cacheManager.addLocation(session, it)
            }
        }
    }

    /**
     * A null argument is ignored. Otherwise the start location is replaced even if one exists,
     * then the setter caches the value and notifies the listener.
     */
    fun setStartLocation(location: Location?) {

        location?.let {

            startLocationValue = it

            this.location = it
        }
    }

    /**
     * The setter then sends null to the listener, and storeToCache skips the null value.
     */
    fun newRun() {

        startLocationValue = null

        location = null
    }
}

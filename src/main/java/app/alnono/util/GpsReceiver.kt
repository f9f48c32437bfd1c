/*
 * Listens for location-provider changes once start has registered it and until stop unregisters
 * it. The context kept by start is the one stop unregisters with.
 */
package app.alnono.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager

/**
 * Tells the listener whether the GPS provider is on each time the location providers change.
 */
class GpsReceiver(private val listener: GpsReceiverListener) : BroadcastReceiver() {

    interface GpsReceiverListener {
        fun onGpsStatusChanged(isConnected: Boolean)
        fun onGpsNotAccurate()
    }

    /**
     * Non-null only between start and stop.
     */
    private var context: Context? = null

    fun start(context: Context) {
        this.context = context
        context.registerReceiver(this, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    /**
     * Does nothing if start was never called, because context is null.
     */
    fun stop() {
        context?.unregisterReceiver(this)
        context = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != LocationManager.PROVIDERS_CHANGED_ACTION) return
        // Gives up quietly if the service is not a LocationManager.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        // Reports the current GPS state on every broadcast, so the same value can arrive several
        // times in a row.
        listener.onGpsStatusChanged(manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
    }
}

package app.alnono.util

import android.content.Context
import android.net.ConnectivityManager

import javax.inject.Inject

/**
 * Tells whether the phone has a connected network, as the system's connectivity service sees it.
 */
class InternetConnection @Inject constructor(private val context: Context) {

    fun isOnline(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which counts as offline; the system is asked again on each
        // call.
        return manager.activeNetworkInfo?.isConnected == true
    }
}

/*
 * Checks and requests runtime permissions for one AppCompatActivity and reports the result to a
 * caller's callback. The activity and the callback are held only weakly, and the activity's
 * lifecycle clears both on destroy. Results enter through the global ActivityCompat delegate or
 * through onRequestPermissionsResult; both go to handle, which invokes the callback once and then
 * forgets it.
 */
package app.alnono.core.common.internal

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback
import androidx.core.app.ActivityCompat.PermissionCompatDelegate
import androidx.core.app.ActivityCompat.setPermissionCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.alnono.core.common.PermissionManager
import app.alnono.core.common.PermissionsCallback
import app.alnono.core.extension.unit

import java.lang.ref.WeakReference

internal class AndroidPermissionManager(
    activity: AppCompatActivity,
    private vararg val permissions: String
) : PermissionManager, LifecycleObserver,
    PermissionCompatDelegate, OnRequestPermissionsResultCallback {

    private var weakCallback: WeakReference<PermissionsCallback?>? = null
    private var reference: WeakReference<AppCompatActivity?>? = null

    /**
     * The fragment must already be attached to an AppCompatActivity; otherwise the cast throws.
     */
    constructor(fragment: Fragment, vararg permissions: String) :
            this(fragment.activity as AppCompatActivity, *permissions)

    init {
        reference = WeakReference(activity)
        activity.lifecycle.addObserver(this)
        // The delegate is process-wide, so the most recently built manager receives the results.
        setPermissionCompatDelegate(this)
    }

    private val callback
        get() = weakCallback?.get()

    override val granted: Boolean
        get() = granted(*permissions)

    /**
     * Returns false once the activity is gone. An empty permission list gives true, because all()
     * of nothing holds.
     */
    override fun granted(vararg permissions: String): Boolean = reference?.get()?.let { activity ->
        permissions.all {
            ActivityCompat.checkSelfPermission(activity, it) == PERMISSION_GRANTED
        }
    } ?: false

    override fun request(callback: PermissionsCallback, vararg permissions: String) {
        reference?.get()?.let { activity ->
            weakCallback = WeakReference(callback)
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
        }
    }

    override fun request(callback: PermissionsCallback) {
        reference?.get()?.let { activity ->
            weakCallback = WeakReference(callback)
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
        }
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean = handle(requestCode, resultCode)

    /**
     * Returning false lets ActivityCompat perform the normal system request itself.
     */
    override fun requestPermissions(
        activity: Activity,
        permissions: Array<out String>,
        requestCode: Int
    ): Boolean = false

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A permission result carries no result code, so RESULT_OK is passed to get past handle's
        // check.
        handle(requestCode, RESULT_OK).unit()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        weakCallback = null
        reference = null
        // Clearing the global delegate keeps the destroyed activity's manager from receiving later
        // results.
        setPermissionCompatDelegate(null)
    }

    /**
     * Only this manager's own request code is consumed. The callback receives `granted`, which
     * checks the constructor's permissions even when request was given a different set. It is then
     * dropped, so a repeated result does nothing.
     */
    private fun handle(requestCode: Int, resultCode: Int): Boolean =
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            callback?.onPermissionsGranted(granted)
            weakCallback = null
            true
        } else false

    companion object {
        private const val REQUEST_CODE = 2748
    }
}

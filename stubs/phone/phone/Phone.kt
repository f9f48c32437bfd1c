// Stand-in for the phone: drives the app under Robolectric as a person would (launch, look, tap, type, back,
// menus), for the phone runner and the tests. Robolectric is the host; where it leaves Android's part undone
// (answering permission requests, creating started services, restarting the app), the phone does it here.
// The app's own code does the rest.
package phone

import android.app.Application
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.alnono.scene.launcher.LauncherActivity

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import toothpick.Toothpick

import java.time.Duration

class Phone {

    lateinit var controller: ActivityController<LauncherActivity>
        private set

    val activity: AppCompatActivity get() = controller.get()

    /** Starts the MAIN/LAUNCHER activity as Android would, then lets its first work finish. */
    fun start(): Phone {
        controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        settle()
        return this
    }

    /**
     * The app goes away as a killed one would: its screen and services end, and its memory with them (a new
     * object graph, the Application created again), then it starts again from the launcher. Stored data stays.
     * Robolectric can't end the process, so the screen and services are destroyed in order.
     */
    fun restart(): Phone {
        controller.pause().stop().destroy()
        settle(50)
        services.values.forEach { it.destroy() }
        services.clear()
        val app = RuntimeEnvironment.getApplication()
        Toothpick.reset()
        (Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").apply { isAccessible = true }
            .get(app) as MutableList<*>).clear()
        app.onCreate()
        return start()
    }

    /** Runs the main looper for a while in real time, so replies from the network reach the screen. */
    fun settle(millis: Long = 400) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            runServices()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        runServices()
    }

    private val services = mutableMapOf<String, ServiceController<Service>>()
    private var startId = 0

    /** The running service of class [type], as the phone created it, or null. */
    fun <T : Service> service(type: Class<T>): T? = services[type.name]?.get()?.let(type::cast)

    /**
     * Android's part for started services: creates and starts each service the app started (a running one gets
     * the new start command), and destroys each it stopped or that stopped itself.
     */
    @Suppress("UNCHECKED_CAST")
    private fun runServices() {
        val host = shadowOf(RuntimeEnvironment.getApplication())
        generateSequence { host.nextStartedService }.forEach { intent ->
            val name = intent.component!!.className
            // Android counts start ids separately for each service, from 1. Here one counter runs
            // across all services, so a service's first start id can be above 1.
            services.getOrPut(name) {
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            }.withIntent(intent).startCommand(0, ++startId)
        }
        generateSequence { host.nextStoppedService }.forEach { services.remove(it.component!!.className)?.destroy() }
        services.values.removeAll { service -> shadowOf(service.get()).isStoppedBySelf.also { if (it) service.destroy() } }
    }

    private var answered: ShadowActivity.PermissionsRequest? = null

    /** The app's permission request that Android's dialog would show now, until it is answered. */
    val permissionRequest: ShadowActivity.PermissionsRequest?
        get() = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }

    /** Answers the shown permission request as its dialog would: [allow] grants them all, else refuses them. */
    fun answerPermissions(allow: Boolean) {
        val request = permissionRequest ?: throw IllegalStateException("no permission request is shown")
        answered = request
        val permissions = request.requestedPermissions
        // Android's dialog answers each permission group on its own. Here one answer grants or
        // refuses every requested permission alike.
        if (allow) shadowOf(activity.application).grantPermissions(*permissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
        settle()
    }

    /** Lets [seconds] of phone time pass on the main looper (timers, delays), in small steps. */
    fun pass(seconds: Double) {
        var left = (seconds * 1000).toLong()
        while (left > 0) {
            val step = minOf(left, 100L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(5)
            left -= step
        }
        settle(50)
    }

    /** Waits (real time, at most [timeoutMillis]) until [condition] holds; false if it never did. */
    fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            settle(50)
            if (condition()) return true
        }
        return condition()
    }

    /** The open dialog, if any. */
    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The latest toast's text, if any. */
    val toast: String? get() = ShadowToast.getTextOfLatestToast()

    /** Every view that is shown: the open dialog's first, then the activity's. */
    fun views(): List<View> {
        val roots = listOfNotNull(dialog?.window?.decorView, activity.window.decorView)
        return roots.flatMap { walk(it) }.filter { it.isShown }
    }

    private fun walk(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } }
            ?: emptyList())

    fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** A shown view by its id name, or else a shown text view whose text is [target]. */
    fun find(target: String): View? = views().let { all ->
        all.firstOrNull { idName(it) == target }
            ?: all.firstOrNull { it is TextView && it.text.toString().equals(target, ignoreCase = true) }
    }

    fun text(target: String): String? = (find(target) as? TextView)?.text?.toString()

    fun isShown(target: String) = find(target) != null

    fun tap(target: String) {
        val view = find(target) ?: throw IllegalArgumentException("nothing shown as $target")
        // A finger on a text inside a row presses the row: the nearest view that takes clicks.
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
        settle()
    }

    fun type(target: String, text: String) {
        val view = find(target) as? EditText ?: throw IllegalArgumentException("no text field $target")
        view.setText(text)
        settle(50)
    }

    fun back() {
        activity.onBackPressed()
        settle()
    }

    /** Picks the options-menu item with this id name. */
    fun menu(idName: String) {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        shadowOf(activity).clickMenuItem(id)
        settle()
    }

    /** Scrolls a list to its end, a row at a time, as a finger would. */
    fun scroll(target: String) {
        val list = find(target) as? RecyclerView ?: throw IllegalArgumentException("no list $target")
        list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
        list.measure(
            View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY)
        )
        list.layout(list.left, list.top, list.right, list.bottom)
        list.scrollBy(0, 1)
        settle()
    }

    /** Pulls a list down to refresh it: the layout shows its spinner and tells its listener. */
    fun refresh(target: String) {
        val layout = generateSequence(find(target)) { it.parent as? View }
            .filterIsInstance<SwipeRefreshLayout>().firstOrNull()
            ?: throw IllegalArgumentException("nothing to refresh at $target")
        layout.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener?
        listener?.onRefresh()
        settle()
    }

    private val locations get() = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** A GPS fix, as the phone's receiver would report it. */
    fun gps(latitude: Double, longitude: Double, speed: Float? = null) {
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            speed?.let { this.speed = it }
            // Every fix reports the same fixed 5 m accuracy, unlike a real receiver, whose
            // accuracy changes from fix to fix.
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        settle(100)
    }

    /** Turns the GPS provider off or on. */
    fun gps(on: Boolean) {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, on)
        settle()
    }
}

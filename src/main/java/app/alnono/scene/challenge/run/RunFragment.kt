/*
 * Runs the live run screen. It wires the play/pause and stop buttons to the presenter, shows the
 * distance, pace, time and run state that the presenter sends through the RunScene.View methods,
 * and draws route segments on a Google map. The presenter is started in onViewCreated and released
 * in onDestroy, which also stops the location tracking service and the GPS receiver. Back presses
 * go to a callback that didBecomeActive registers on each onResume and didResignActive removes.
 * isFromRestore, read in onCreateView, decides where a confirmed exit goes.
 */
package app.alnono.scene.challenge.run

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.alnono.R
import app.alnono.core.common.OnBackPressedHelper
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.extension.isVisible
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.core.ui.HoldingBottomBar
import app.alnono.core.ui.HoldingToolbarTitle
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleBottomBar
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.fragment.BaseFragment
import app.alnono.data.api.model.RouteSegment
import app.alnono.scene.Screen
import app.alnono.util.GpsReceiver
import app.alnono.util.LocationServiceDataStorage
import app.alnono.util.LocationTrackingService
import app.alnono.util.PauseRunManager
import app.alnono.util.TimeFormat
import app.alnono.util.toBigDecimalOrElse
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import toothpick.Scope

class RunFragment : BaseFragment(), VisibleToolbar, VisibleBottomBar, StatusBarStyleable,
    ScopeAware, View.OnClickListener, StopRunDialog.OnStopRunDialogListener, FragmentManager.OnBackStackChangedListener,
    RunScene.View, GpsReceiver.GpsReceiverListener, OnMapReadyCallback {

    companion object {
        /**
         * With no arguments, onScopeCreated falls back to a distance of 0.0.
         */
        fun newInstance() = RunFragment()

        fun newInstance(
            distanceRan: Double
        ): RunFragment {
            return RunFragment().apply {
                arguments = Bundle(1).apply {
                    // Read back in onScopeCreated and passed to RunModule as distanceRan.
                    putDouble(KEY_RUN_DISTANCE, distanceRan)
                }
            }
        }

        private const val KEY_RUN_DISTANCE = ".KEY_RUN_DISTANCE"
    }

    /**
     * Set in onCreateView from pauseRunManager.isRunSaved(). When true, confirming the exit clears
     * the saved run and starts the main flow instead of going back to the single challenge screen.
     */
    var isFromRestore = false

    @Inject
    lateinit var presenter: RunScene.Presenter

    @Inject
    lateinit var router: FlowRouter

    @Inject
    lateinit var helper: OnBackPressedHelper

    @Inject
    lateinit var runningDataStorage: LocationServiceDataStorage

    @Inject
    lateinit var pauseRunManager: PauseRunManager

    private var map: GoogleMap? = null

    override val isBackAllowed = false

    /**
     * Assigned only in showStopDialog, so continueClicked and stopClicked depend on that dialog
     * having been created first.
     */
    lateinit var stopRunDialog: StopRunDialog

    private var gpsReceiver: GpsReceiver? = null

    /**
     * Counts the showTime calls in a row that find the GPS provider disabled. Any call that finds
     * it enabled resets the count to 0.
     */
    private var secWithoutLocation = 0

    private val SEC_WITHOUT_LOCATION_BEFORE_STOP = 5

    /**
     * Created disabled. onBackStackChanged enables it, and didResignActive disables and removes
     * it. Back first calls presenter.action(), the same call as the play/pause button, and then
     * shows a dialog that cannot be cancelled. Its back button calls action() again to restore the
     * earlier state.
     */
    private val callback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            presenter.action()

            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.label_exit_run_title)
                setMessage(R.string.label_exit_run_message)
                setNegativeButton(R.string.label_back) { dialog, _ ->
                    dialog.dismiss()
                    presenter.action()
                }

                setCancelable(false)
                setPositiveButton(R.string.label_lose) { dialog, _ ->
                    dialog.dismiss()

                    // Skip navigation when the activity is going away or the fragment is hidden
                    activity?.let {
                        val isBackStackEmpty = fragmentManager?.let { fm ->
                            isBackStackEmpty(
                                fm
                            )
                        } ?: false
                        // Nothing happens if the activity is finishing or destroyed, if the
                        // fragment is hidden, or if the parent back stack is empty and the helper
                        // reports that the press came from the toolbar.
                        if (it.isDestroyed || it.isFinishing || isHidden || isBackStackEmpty && helper.invokedFromToolbar) {
                            return@setPositiveButton
                        }
                        // If the parent back stack is empty, the whole flow is closed. Otherwise
                        // the target depends on isFromRestore.
                        if (isBackStackEmpty) {
                            router.finishFlow()
                        } else {
                            // a restored run goes back to the main flow
                            if (isFromRestore) {
                                pauseRunManager.clearRun()
                                router.startFlow(Screen.Root.Main)
                            } else {
                                router.backTo(Screen.Challenge.Single)
                            }
                        }
                    }
                }

                show()
            }
        }
    }

    override val toolbarTitle: CharSequence? get() {
        // Both the getter and setToolbarTitle go through the parent's title view. When the parent
        // does not hold a toolbar title, the getter returns null and the setter does nothing.
        return (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text
    }

    fun setToolbarTitle(value: CharSequence?) {
        (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text = value
    }

    @LayoutRes
    override val layoutResId = R.layout.fragment_run

    override val isVisibleToolbar = true

    override val isVisibleBottomBar = false

    override val isLightStatusBar = true

    override fun onScopeCreated(scope: Scope) {
        // distanceRan is 0.0 when the arguments or the key are absent.
        // runId is the moment the scope is created, not when the view appears.
        val module = RunModule(
            f = this,
            distanceRan = arguments?.getDouble(KEY_RUN_DISTANCE) ?: 0.0,
            runId = System.currentTimeMillis()
        )
        scope.installModules(module)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read before the view is built, so the back-press handler knows whether this screen
        // continues a saved run.
        isFromRestore = pauseRunManager.isRunSaved()
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // getMapAsync calls onMapReady later. Until then map stays null and drawRoutes returns
        // early.
        val mapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageButton>(R.id.actionButton).apply {
            setOnClickListener(this@RunFragment)
        }
        requireView().findViewById<AppCompatImageButton>(R.id.actionButtonStop).apply {
            setOnClickListener(this@RunFragment)
        }

        presenter.start()

        // Any receiver left from an earlier view is stopped before it is replaced, so only one
        // receiver reports to onGpsStatusChanged.
        gpsReceiver?.stop()
        gpsReceiver = GpsReceiver(this)
        gpsReceiver?.start(requireContext())
    }

    override fun startService(challengeId: Long) {
        LocationTrackingService.start(requireContext(), challengeId)
    }

    override fun showTitle(title: String) {
        setToolbarTitle(title)
    }

    override fun showCurrentValues(
        distanceFormat: DistanceFormat,
        totalDistance: Double,
        totalType: String,
        averagePace: Double
    ) {
        // The distance is rounded to two decimals with HALF_EVEN, e.g. 3.14159 -> 3.14. The label
        // reads "<distanceFormat> / 3.14<totalType>", with the type written straight after the
        // number.
        val tmpDistance = BigDecimal(totalDistance).setScale(2, RoundingMode.HALF_EVEN)
        requireView().findViewById<AppCompatTextView>(R.id.distanceText)?.apply {
            text = "$distanceFormat / $tmpDistance$totalType"
        }
        requireView().findViewById<AppCompatTextView>(R.id.averagePaceText)?.apply {
            // The pace is taken as seconds, with 0.0 as the fallback. It is rounded to two
            // decimals and then cut by toInt(), so 312.78 becomes 312 before formatting, and "/km"
            // is appended.
            text =
                "${TimeFormat.formatFromSec(averagePace
                    .toBigDecimalOrElse(0.0)
                    .setScale(2, RoundingMode.HALF_EVEN)
                    .toInt())}/km "
        }
    }

    override fun showTime(sec: Int) {
        // Each call also checks whether the GPS provider is enabled, so this method doubles as the
        // GPS watchdog.
        val manager =
            (requireContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager)!!
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            secWithoutLocation++
        } else secWithoutLocation = 0
        // After five calls in a row with GPS off, the time label stops updating. The presenter
        // then gets setGpsStatus(false) on every further call until the provider is enabled again.
        if (secWithoutLocation >= SEC_WITHOUT_LOCATION_BEFORE_STOP) {
            presenter.setGpsStatus(false)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.timeText)?.apply {
                text = TimeFormat.formatFromSec(sec)
            }
        }
    }

    /**
     * Besides swapping the action button between the pause and play icons, this sends the state to
     * the presenter and updates the description of the tracking service.
     */
    override fun showState(isRun: Boolean) {
        if (isRun) {
            requireView().findViewById<AppCompatImageButton>(R.id.actionButton)?.apply {
                setBackgroundResource(R.drawable.shape_pause)
                setImageResource(R.drawable.vec_pause)
            }
            LocationTrackingService.setDescription(requireActivity(), "location tracking")
            presenter.resumeRun()
        } else {
            requireView().findViewById<AppCompatImageButton>(R.id.actionButton)?.apply {
                setBackgroundResource(R.drawable.shape_play)
                setImageResource(R.drawable.vec_play)
            }
            presenter.pauseRun()
            LocationTrackingService.setDescription(requireActivity(), "location tracking stopped")
        }
    }

    /**
     * Affects only the stop button. The play/pause button stays clickable.
     */
    override fun setClickable(isClickable: Boolean) {
        requireView().findViewById<AppCompatImageButton>(R.id.actionButtonStop)?.apply {
            setClickable(isClickable)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.actionButton ->
                presenter.action()
            R.id.actionButtonStop ->
                presenter.actionStop()
        }
    }

    /**
     * Turns off the action bar's home/up button and enables the back callback, so back presses
     * reach the exit dialog.
     */
    override fun onBackStackChanged() {
        supportActivity?.supportActionBar?.apply {
            isBackStackEmpty(childFragmentManager)
            setHomeButtonEnabled(false)
            setDisplayHomeAsUpEnabled(false)

            callback.isEnabled = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, adding the back callback and the child back-stack listener again.
        didBecomeActive()
        (parentFragment as? HoldingBottomBar)?.bottomView?.let { parentBottomView ->
            parentBottomView.isVisible = isVisibleBottomBar
        }
        parentFragment?.view?.requestLayout()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        // Here the presenter stops before super.onStop, while in onStart super runs first.
        presenter.onStop()
        super.onStop()
    }

    override fun didBecomeActive() {
        onBackStackChanged()

        supportActivity?.let {
            // This fragment is passed as the lifecycle owner, so the dispatcher only delivers back
            // presses while the fragment is started, and it drops the callback when the fragment
            // is destroyed.
            it.onBackPressedDispatcher.addCallback(this, callback)
            childFragmentManager.addOnBackStackChangedListener(this)
        }
    }

    fun isBackStackEmpty(fragmentManager: FragmentManager) =
        fragmentManager.backStackEntryCount == 0

    /**
     * Undoes didBecomeActive. remove() unregisters the callback from the dispatcher.
     */
    override fun didResignActive() {
        childFragmentManager.removeOnBackStackChangedListener(this)
        callback.isEnabled = false
        callback.remove()
    }

    override fun onDestroy() {
        // Stops the service started in startService and the receiver created in onViewCreated,
        // then lets the presenter release its work.
        LocationTrackingService.stop(requireActivity())
        gpsReceiver?.stop()
        gpsReceiver = null
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Shows a notice that cannot be cancelled. Ok leaves the screen as a confirmed back press
     * would, but without the restore branch or the checks for finishing, destroyed or hidden.
     */
    override fun extraStop() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("You're running too fast for the app, sorry.")
        builder.setPositiveButton("Ok") { dialog, _ ->
            dialog.dismiss()
            val isBackStackEmpty = fragmentManager?.let { isBackStackEmpty(it) } ?: false
            if (isBackStackEmpty) {
                router.finishFlow()
            } else {
                router.backTo(Screen.Challenge.Single)
            }
        }
        builder.setCancelable(false)
        builder.show()
    }

    override fun showStopDialog() {
        // The run is stopped through the presenter before the dialog opens. The dialog then either
        // resumes through action() or calls stopAndSave().
        presenter.stopRun()
        stopRunDialog = StopRunDialog(requireContext(), this)
        stopRunDialog.show()
        // The width is set after show(), once the dialog has a window, so the dialog spans the
        // full screen width.
        stopRunDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun continueClicked() {
        presenter.action()
        stopRunDialog.dismiss()
    }

    override fun stopClicked() {
        presenter.stopAndSave()
        stopRunDialog.dismiss()
    }

    override fun showStopButton(type: String) {
        // Only the type "basic" hides the stop button. Every other value shows it.
        if(type != "basic") {
            requireView().findViewById<AppCompatImageButton>(R.id.actionButtonStop).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatImageButton>(R.id.actionButtonStop).visibility = View.GONE
        }
    }

    override fun onGpsStatusChanged(isConnected: Boolean) {
        presenter.setGpsStatus(isConnected)
    }

    override fun onGpsNotAccurate() {
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Gestures are enabled once the map is ready. drawRoutes can only draw after this
        // assignment.
        map = googleMap
        map?.uiSettings?.isAllGesturesEnabled = true
    }

    override fun drawRoutes(list: List<RouteSegment>) {
        // Routes that arrive before the map is ready are dropped, and nothing here draws them
        // again later. Without any point there are no bounds to fit the camera to.
        if (map == null || list.all { it.points.isEmpty() }) {
            return
        }

        // Old polylines and markers are cleared, so each call redraws the whole list.
        map?.clear()
        // The bounds take in every point of every segment. Empty segments add nothing, and
        // addRoute skips them.
        val builder = LatLngBounds.Builder()
        for (segment in list) {
            val route = segment.points.map { LatLng(it.latitude, it.longitude) }
            route.forEach { builder.include(it) }
            addRoute(route)
        }
        // 75 is the padding in pixels kept around the fitted bounds.
        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 75))
    }

    /**
     * Draws one segment as a polyline, with a "Start" marker on its first point and an "End"
     * marker on its last. For a segment with one point, both markers sit on the same spot.
     */
    private fun addRoute(route: List<LatLng>) {
        if(map == null) {
            return
        }
        if (route.isEmpty()) {
            return
        }

        val options = PolylineOptions()
            .color(ContextCompat.getColor(requireContext(), R.color.map))
            .width(4f)

        route.forEach {
            options.add(LatLng(it.latitude, it.longitude))
        }
        map?.apply {
            addMarker(MarkerOptions().position(LatLng(route.first().latitude, route.first().longitude)).title("Start"))
            addMarker(MarkerOptions().position(LatLng(route.last().latitude, route.last().longitude)).title("End"))
            addPolyline(options)
        }
    }
}

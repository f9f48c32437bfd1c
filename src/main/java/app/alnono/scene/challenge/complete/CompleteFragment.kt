/*
 * Shows the result of a finished run: a map of the recorded route plus distance, pace, time and a
 * congratulation message, all pushed in by the presenter through the View methods. The map arrives
 * asynchronously: onCreateView asks the child SupportMapFragment for it, onMapReady stores it, and
 * only after the map has loaded does the presenter get updateMap, so showPoints must not run
 * before then. Back handling is a callback that didBecomeActive registers, onBackStackChanged
 * enables when an action bar exists, and didResignActive disables and removes.
 */
package app.alnono.scene.challenge.complete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import app.alnono.R
import app.alnono.core.common.OnBackPressedHelper
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleBottomBar
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.fragment.BaseFragment
import app.alnono.data.api.model.RouteSegment
import app.alnono.scene.Screen
import app.alnono.util.TimeFormat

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

/**
 * Challenge completing fragment screen.
 */
class CompleteFragment : BaseFragment(), CompleteScene.View,
        VisibleToolbar,
        VisibleBottomBar,
        StatusBarStyleable,
        ScopeAware, FragmentManager.OnBackStackChangedListener, OnMapReadyCallback,
        View.OnClickListener {
    override val toolbarTitleRes: Int = R.string.toolbar_congratulations

    override val layoutResId: Int
        get() = R.layout.fragment_result

    override val isVisibleToolbar: Boolean = true

    override val isVisibleBottomBar: Boolean = false

    override val isLightStatusBar: Boolean = true

    @Inject
    lateinit var presenter: CompleteScene.Presenter

    @Inject
    lateinit var router: FlowRouter

    @Inject
    lateinit var helper: OnBackPressedHelper

    /**
     * Created disabled so it intercepts nothing until enabled. When it runs it needs a live
     * activity and a visible fragment; with an empty parent back stack it finishes the whole flow,
     * otherwise it returns to the single challenge screen. If the stack is empty and the press
     * came from the toolbar, it does nothing but still consumes the press. A null fragmentManager
     * counts as non-empty.
     */
    private val callback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            activity?.let {
                val isEmpty = fragmentManager?.isBackStackEmpty() ?: false
                if (!isHidden && !(it.isDestroyed || it.isFinishing) && (!isEmpty || !helper.invokedFromToolbar)) {
                    if (isEmpty) router.finishFlow() else router.backTo(Screen.Challenge.Single)
                }
            }
        }
    }

    /**
     * Set only in onMapReady; showPoints and addRoute read it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var map: GoogleMap

    override fun onScopeCreated(scope: Scope) {
        // Supplies the presenter and View bindings that the member injector reads.
        scope.installModules(CompleteModule(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Null when the layout holds no map fragment, in which case onMapReady never runs.
        val mapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.completeButton).setOnClickListener(this)
        // The presenter starts only once the view exists, since its callbacks look views up with
        // requireView.
        presenter.start()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.uiSettings.isAllGesturesEnabled = true
        // Waits for the map to finish loading, not just for the map object, so the bounds camera
        // update in showPoints has a laid-out map to fit.
        map.setOnMapLoadedCallback {
            presenter.updateMap()
        }
    }

    override fun showInfo(distance: String, pace: Double?, time: Int?) {
        requireView().findViewById<AppCompatTextView>(R.id.distanceText).text = distance
        // A null pace becomes 0; the value is rounded to two decimals, then truncated by toInt and
        // passed as whole seconds, e.g. 312.678 → 312.68 → 312.
        requireView().findViewById<AppCompatTextView>(R.id.paceText).text = "${TimeFormat.formatFromSec(BigDecimal(pace
                ?: 0.0).setScale(2, RoundingMode.HALF_EVEN).toInt())}/km "
        // time must be non-null here.
        requireView().findViewById<AppCompatTextView>(R.id.timeText).text = TimeFormat.formatFromSec(time!!)
    }

    override fun showCongrats(completed: Boolean, distance: String) {
        // The label is shown in both cases; only its text depends on completed, with distance
        // filled into the monthly-challenge string.
        requireView().findViewById<AppCompatTextView>(R.id.congratsText).visibility = View.VISIBLE
        if (completed) {
            requireView().findViewById<AppCompatTextView>(R.id.congratsText).text = getString(R.string.label_monthly_challenge_congrats, distance)
        } else
            requireView().findViewById<AppCompatTextView>(R.id.congratsText).text = getString(R.string.label_monthly_run_congrats)
    }

    override fun showPoints(data: List<RouteSegment>) {
        // Returns when every segment is empty, including an empty list, because
        // LatLngBounds.Builder.build throws when no point was included.
        if (data.all { it.points.isEmpty() }) return

        val bounds = LatLngBounds.Builder()
        data.forEach { segment ->
            val route = segment.points.map { point ->
                LatLng(point.latitude, point.longitude)
            }
            route.forEach { latLng ->
                bounds.include(latLng)
            }
            // Each segment draws as its own polyline with its own start and end markers.
            addRoute(route)
        }
        // 75 is the padding in pixels around the fitted bounds.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 75))
    }

    private fun addRoute(points: List<LatLng>) {
        // Needed because a mix of empty and non-empty segments gets past showPoints, and first()
        // and last() would throw on an empty list.
        if (points.isEmpty()) return
        val options = PolylineOptions()
                .color(ContextCompat.getColor(requireContext(), R.color.map))
                .width(4f)

        points.forEach { latLng ->
            options.add(LatLng(latLng.latitude, latLng.longitude))
        }

        // A one-point segment puts both markers on the same spot.
        map.addMarker(MarkerOptions().position(LatLng(points.first().latitude, points.first().longitude)).title("Start"))
        map.addMarker(MarkerOptions().position(LatLng(points.last().latitude, points.last().longitude)).title("End"))
        map.addPolyline(options)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.completeButton -> presenter.complete()
        }
    }

    override fun onBackStackChanged() {
        // Home/up follows the child back stack, while the back callback checks the parent
        // manager's stack.
        supportActivity?.supportActionBar?.let { actionBar ->
            actionBar.setHomeButtonEnabled(!childFragmentManager.isBackStackEmpty())
            actionBar.setDisplayHomeAsUpEnabled(!childFragmentManager.isBackStackEmpty())
            callback.isEnabled = true
        }
    }

    override fun didBecomeActive() {
        // Runs first so toolbar and callback state match the current stack before listening for
        // changes.
        onBackStackChanged()
        supportActivity?.let {
            // Tied to this fragment's lifecycle, so the dispatcher also drops it when the fragment
            // is destroyed.
            it.onBackPressedDispatcher.addCallback(this, callback)
            childFragmentManager.addOnBackStackChangedListener(this)
        }
    }

    override fun didResignActive() {
        // Undoes didBecomeActive so an inactive screen neither reacts to stack changes nor
        // swallows back presses.
        childFragmentManager.removeOnBackStackChangedListener(this)
        callback.isEnabled = false
        callback.remove()
    }

    protected fun FragmentManager.isBackStackEmpty(): Boolean {
        return backStackEntryCount == 0
    }

    companion object {
        fun newInstance() = CompleteFragment()

        const val INITIAL_ZOOM = 17f
    }
}

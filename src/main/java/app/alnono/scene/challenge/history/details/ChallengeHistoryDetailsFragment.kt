/*
 * Shows one past challenge: its distance, pace and time, and its route on a map. When the scope is
 * created, the module is installed so the presenter can be injected. onCreateView asks for the map
 * asynchronously, and onViewCreated hides the map area and starts the presenter. The presenter
 * then calls showTitle, showInfo and showPoints. Once the map has loaded, onMapReady asks the
 * presenter to update the map. Drawing goes through mMap, which stays null until onMapReady; any
 * markers or polylines requested before then are skipped.
 */
package app.alnono.scene.challenge.history.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.ui.HoldingToolbarTitle
import app.alnono.core.ui.StatusBarStyleable
import app.alnono.core.ui.VisibleBottomBar
import app.alnono.core.ui.VisibleToolbar
import app.alnono.core.ui.fragment.BaseFragment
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

class ChallengeHistoryDetailsFragment : BaseFragment(), ChallengeHistoryDetailsScene.View, VisibleToolbar, VisibleBottomBar, StatusBarStyleable,
    ScopeAware, OnMapReadyCallback {

    companion object {
        private const val EXTRA_ITEM = "extra_item"
        fun newInstance() = ChallengeHistoryDetailsFragment()
    }

    override val isVisibleToolbar = true
    /**
     * Keeps the bottom bar hidden, and only this class can change that.
     */
    override var isVisibleBottomBar = false
        private set
    private var mMap: GoogleMap? = null

    override val isLightStatusBar = true
    private var mTitle = ""

    @Inject
    lateinit var presenter: ChallengeHistoryDetailsPresenter

    override val layoutResId = R.layout.fragment_challenge_history_details


    /**
     * Reads the title from the parent fragment's title view when the parent implements
     * HoldingToolbarTitle, and is null otherwise; the setter below writes the same view and does
     * nothing otherwise.
     */
    override val toolbarTitle: CharSequence? get() = (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text
    fun setToolbarTitle(value: CharSequence?) {
        (parentFragment as? HoldingToolbarTitle)?.titleTextView?.text = value
    }
    /**
     * Installing this module binds this fragment as the View and provides the presenter that the
     * member injector asks for.
     */
    override fun onScopeCreated(scope: Scope) = scope.installModules(ChallengeHistoryDetailsModule(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return super.onCreateView(inflater, container, savedInstanceState)
            .also {
                // Looks up the SupportMapFragment in the child fragment manager; if it is absent,
                // getMapAsync is never called and the map stays null.
                if (it != null) {
                    (childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment?)?.getMapAsync(this)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The map area stays invisible until showPoints gets a non-empty list. view!! throws if
        // there is no view.
        this.view!!.findViewById<FrameLayout>(R.id.mapFragmentWrapper).visibility = View.INVISIBLE
        presenter.start()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this.mMap = googleMap
        // Throws if the callback delivers a null map.
        googleMap!!.uiSettings.setAllGesturesEnabled(true)
        // Waits for the map to finish loading before asking the presenter to update it, since
        // camera moves to bounds need a laid-out map.
        mMap!!.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                presenter.updateMap()
            }
        })
    }

    override fun showTitle(date: String) {
        setToolbarTitle(date)
    }

    override fun showInfo(distance: String, pace: Double?, time: Int?) {
        view!!.findViewById<AppCompatTextView>(R.id.distanceText).text = distance

        // A null pace counts as 0. The pace is rounded to 2 decimals and then truncated to whole
        // seconds, so 305.678 becomes 305.68 and then 305, which is formatted with a "/km "
        // suffix.
        view!!.findViewById<AppCompatTextView>(R.id.paceText).text = "${TimeFormat.formatFromSec(BigDecimal(pace ?: 0.0).setScale(2, RoundingMode.HALF_EVEN).toInt())}/km "
        // Unlike pace, a null time makes this line throw.
        view!!.findViewById<AppCompatTextView>(R.id.timeText).text = TimeFormat.formatFromSec(time!!)
    }

    override fun showPoints(polyList: List<List<LatLng>>) {
        // An empty list leaves the map hidden and the camera where it is.
        if (polyList.isEmpty()) return

        view!!.findViewById<FrameLayout>(R.id.mapFragmentWrapper).visibility = View.VISIBLE
        // Collects the points of every segment, so the camera framing covers the whole route.
        val builder = LatLngBounds.Builder()

        // Each inner list gets its own start and end markers and its own polyline, so separate
        // segments are not drawn joined.
        polyList.forEach {
            val polylineOptions = PolylineOptions().color(ContextCompat.getColor(requireContext(), R.color.map))
                .width(4f)

            val start = it.firstOrNull()
            if (start != null) {
                mMap?.addMarker(
                    MarkerOptions()
                        .position(start)
                        .title("start")
                )
            }

            val end = it.lastOrNull()

            if (end != null) {
                mMap?.addMarker(
                    MarkerOptions()
                        .position(end)
                        .title("end")
                )
            }
            it.forEach { point ->
                builder.include(point)
                polylineOptions.add(point)
            }
            // An empty inner list adds no markers and no polyline.
            if (it.isNotEmpty()) mMap?.addPolyline(polylineOptions)
        }
        // Fits all points into view with 75 pixels of padding. If every inner list is empty, the
        // builder has no points and build() throws.
        mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 75))
    }

    private fun addRoute(route: List<LatLng>) {
        if (route.isEmpty()) return
        val polylineOptions = PolylineOptions().color(ContextCompat.getColor(requireContext(), R.color.map))
            .width(4f)

        route.forEach {
            polylineOptions.add(LatLng(it.latitude, it.longitude))
        }

        mMap?.addMarker(
            MarkerOptions()
                .position(LatLng(route.first().latitude, route.first().longitude))
                .title("Start")
        )

        mMap?.addMarker(
            MarkerOptions()
                .position(LatLng(route.last().latitude, route.last().longitude))
                .title("End")
        )

        mMap?.addPolyline(polylineOptions)
    }
}

/*
 * Shows a finished challenge: the distance, pace and time, an optional congratulation and the
 * route drawn on a Google map. The challenge id travels in the fragment arguments into
 * ResultModule when the scope is created, and the injected presenter then pushes data back through
 * the ResultScene.View methods. presenter.start runs once the view exists. The map loads
 * asynchronously, and only its callback asks the presenter for the route, so showPoints always
 * finds the map field set.
 */
package app.alnono.scene.challenge.result

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import app.alnono.R
import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.extension.isVisible
import app.alnono.core.location.Location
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

class ResultFragment : BaseFragment(), ResultScene.View, VisibleToolbar, VisibleBottomBar, StatusBarStyleable, ScopeAware, OnMapReadyCallback {

    companion object {

        /**
         * Argument key for the challenge id. onScopeCreated reads it, so the fragment must be
         * built through newInstance.
         */
        private const val KEY_CHALLENGE_ID = ".KEY_1"

        fun newInstance(id: Int): ResultFragment = ResultFragment().also {
            it.arguments = Bundle(1)
            it.requireArguments().putInt(KEY_CHALLENGE_ID, id)
        }

        const val INITIAL_ZOOM = 17f
    }

    /**
     * requireArguments throws if the fragment was created without newInstance, because the id is
     * needed to build the scope's module.
     */
    override fun onScopeCreated(scope: Scope) {
        scope.installModules(ResultModule(this, requireArguments().getInt(KEY_CHALLENGE_ID)))
    }

    override val layoutResId = R.layout.fragment_result

    override val isLightStatusBar = true

    override val isVisibleToolbar = true

    override val isVisibleBottomBar = false

    override val toolbarTitleRes = R.string.toolbar_congratulations

    /**
     * Filled in from the scope by the member injector, which resolves it as the ResultPresenter
     * bound in ResultModule.
     */
    @Inject
    lateinit var presenter: ResultScene.Presenter

    /**
     * The map fragment only exists once super has inflated the layout, so the lookup comes after
     * it. getMapAsync later calls onMapReady on this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            (childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment?)?.getMapAsync(this)
        }
    }

    /**
     * start comes after super so that the views that showInfo and showCongrats look up with
     * requireView already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.completeButton).isVisible = false
        presenter.start()
    }

    /**
     * Set only in onMapReady. showPoints runs only after updateMap, which is called from there.
     */
    private lateinit var map: GoogleMap

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.uiSettings.setAllGesturesEnabled(true)
        presenter.updateMap()
    }

    /**
     * The pace is rounded to two decimals and then cut to whole seconds, e.g. 325.678 becomes
     * 325.68 and then 325.
     */
    override fun showInfo(distance: String?, pace: Double?, time: Int?) {
        requireView().findViewById<AppCompatTextView>(R.id.distanceText).text = distance
        requireView().findViewById<AppCompatTextView>(R.id.paceText).text =
            "${TimeFormat.formatFromSec(BigDecimal(pace!!).setScale(2, RoundingMode.HALF_EVEN).toInt())}/km "
        requireView().findViewById<AppCompatTextView>(R.id.timeText).text = TimeFormat.formatFromSec(time!!)
    }

    /**
     * The distance is placed into a string resource that is parsed as HTML. From API 24 the legacy
     * parse mode is passed, since the one-argument fromHtml is deprecated there. The text stays
     * hidden until this is called.
     */
    override fun showCongrats(distance: String?) {
        val text = resources.getString(R.string.label_monthly_challenge_congrats, distance)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<AppCompatTextView>(R.id.congratsText).setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.congratsText).setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE)
        }
        requireView().findViewById<AppCompatTextView>(R.id.congratsText).visibility = View.VISIBLE
    }

    /**
     * Returns early on an empty list, because LatLngBounds.Builder.build throws when no point was
     * included. Every call adds its own start and end markers and polyline, and it moves the
     * camera to fit its own points, with 75 px of padding. A single point puts both markers on the
     * same spot.
     */
    override fun showPoints(points: List<Location>) {
        if (points.isEmpty()) return
        val builder = LatLngBounds.builder()
        val polyline = PolylineOptions().color(ContextCompat.getColor(requireContext(), R.color.map)).width(4f)

        for (point in points) {
            builder.include(LatLng(point.latitude, point.longitude))
            polyline.add(LatLng(point.latitude, point.longitude))
        }

        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 75))
        map.addMarker(MarkerOptions().position(LatLng(points.first().latitude, points.first().longitude)).title("Start"))
        map.addMarker(MarkerOptions().position(LatLng(points.last().latitude, points.last().longitude)).title("End"))
        map.addPolyline(polyline)
    }
}

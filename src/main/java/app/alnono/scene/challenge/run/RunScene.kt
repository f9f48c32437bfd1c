/*
 * Defines the contract of the run screen: the presenter pushes values, time, state and routes to
 * the view, and the view forwards user actions such as stop, pause and resume to the presenter.
 */
package app.alnono.scene.challenge.run

import android.Manifest
import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.common.Starting
import app.alnono.data.api.model.RouteSegment

interface RunScene {
	interface View : Attachable, Messageable {
		/**
		 * Distance arrives already formatted with its unit, while the totals and pace are raw
		 * numbers.
		 */
		fun showCurrentValues(distanceFormat : DistanceFormat, totalDistance : Double, totalType : String, averagePace : Double)
		fun showTime(sec: Int)
		fun showTitle(title : String)
		fun showStopButton(type: String)
		fun showState(isRun : Boolean)
		fun startService(challengeId : Long)
		fun showStopDialog()
		fun setClickable(isClickable: Boolean)
		fun extraStop()
		fun drawRoutes(routeSegments : List<RouteSegment>)
	}

	interface Presenter : Starting {
		fun action()
		fun actionStop()
		fun stopRun()
		fun pauseRun()
		fun resumeRun()
		fun stopAndSave()
		fun setGpsStatus(isConnected : Boolean)
	}

	companion object {
		/**
		 * These are spread into the permission manager that RunModule builds.
		 */
		val PERMISSIONS = arrayOf(
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION)
	}
}

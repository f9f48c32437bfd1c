/*
 * The contract between the run-history details presenter and its view. The presenter pushes title,
 * stats and map points into the view, and the view can ask for a map reload through updateMap.
 */
package app.alnono.scene.challenge.history.details

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.common.Starting

import com.google.android.gms.maps.model.LatLng

interface ChallengeHistoryDetailsScene {

    interface View : Attachable, Messageable {
        fun showTitle(date: String)
        /**
         * pace and time are nullable; the presenter passes a pace converted from averagePace.
         */
        fun showInfo(distance: String, pace: Double?, time: Int?)
        /**
         * Points come as a list of LatLng lists, the form the presenter gets from
         * RunFromHistoryUseCase.
         */
        fun showPoints(runPoints: List<List<LatLng>>)
    }

    interface Presenter : Starting {
        fun updateMap()
    }

}

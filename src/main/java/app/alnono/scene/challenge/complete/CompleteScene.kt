/*
 * Defines the contract for the challenge-completion screen: the view shows distance, pace, time,
 * route segments and a congratulation state, and the presenter completes the challenge and
 * refreshes the map.
 */
package app.alnono.scene.challenge.complete

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.common.Starting
import app.alnono.data.api.model.RouteSegment

interface CompleteScene {
    interface View: Attachable, Messageable {
        /**
         * Pace and time are nullable, so the view must handle missing values.
         */
        fun showInfo(distance: String, pace: Double?, time: Int?)
        fun showPoints(list: List<RouteSegment>)
        fun showCongrats(completed: Boolean, distance: String = "")
    }

    interface Presenter : Starting {
        fun complete()
        fun updateMap()
    }
}

/*
 * Defines the contract between the result fragment and its presenter. The presenter pushes the
 * figures, the congratulation text and the route points to the view.
 */
package app.alnono.scene.challenge.result

import app.alnono.core.location.Location
import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.common.Starting

interface ResultScene {

    interface View : Attachable, Messageable {

        fun showInfo(distance: String?, pace: Double?, time: Int?)

        fun showCongrats(distance: String?)

        fun showPoints(points: List<Location>)
    }

    interface Presenter : Starting {

        /**
         * Meant to be called once the map can draw, because the view's showPoints draws on it.
         */
        fun updateMap()
    }
}

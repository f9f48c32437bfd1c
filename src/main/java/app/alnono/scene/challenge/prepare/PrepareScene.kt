/*
 * Defines the contract between the countdown screen's view and presenter, plus the location
 * permissions the presenter requests.
 */
package app.alnono.scene.challenge.prepare

import android.Manifest
import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.common.Starting

interface PrepareScene {
    companion object {
        val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    interface View : Attachable, Messageable {
        /**
         * sec is the number of seconds left to display.
         */
        fun showTime(sec: Int, isEnabled: Boolean, title: String?)
    }

    interface Presenter : Starting {
        fun run()
    }
}

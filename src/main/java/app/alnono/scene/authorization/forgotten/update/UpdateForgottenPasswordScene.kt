/*
 * Declares the screen contract: the view can attach and show messages, and the presenter takes a
 * PIN and password.
 */
package app.alnono.scene.authorization.forgotten.update

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable

interface UpdateForgottenPasswordScene {

    interface View : Attachable, Messageable

    interface Presenter {
        fun changePassword(pin: String, password: String)
    }

}

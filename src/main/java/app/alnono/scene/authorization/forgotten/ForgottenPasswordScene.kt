/*
 * The view combines Attachable and Messageable, and the presenter offers only reset with an email
 * string.
 */
package app.alnono.scene.authorization.forgotten

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable

interface ForgottenPasswordScene {
    interface View : Attachable, Messageable
    interface Presenter {
        fun reset(email: String)
    }
}

/*
 * Declares the contracts between the fragment, presenter and collector of this login screen. The
 * collector reads a view's input into a UserLogin result.
 */
package app.alnono.scene.authorization.forgotten.login

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.data.Result
import app.alnono.data.api.model.UserLogin

interface ForgottenPasswordLoginScene {

    interface Presenter {
        fun login()
    }

    interface View : Attachable, Messageable

    interface Collector {
        fun collect(view: View): Result<UserLogin>
    }
}

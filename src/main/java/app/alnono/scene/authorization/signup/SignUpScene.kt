/*
 * Declares the sign-up contracts: a view that can attach and show messages, a presenter that
 * starts sign-up, and a collector that turns view input into a result.
 */
package app.alnono.scene.authorization.signup

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.data.Result
import app.alnono.data.api.model.UserRegister

interface SignUpScene {

    interface View : Attachable, Messageable {

    }

    interface Presenter {

        fun signUp()

    }

    interface Collector {

        fun collect(view: SignUpScene.View): Result<UserRegister>

    }

}

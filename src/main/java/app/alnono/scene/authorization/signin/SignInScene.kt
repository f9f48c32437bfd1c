package app.alnono.scene.authorization.signin

import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.Messageable
import app.alnono.data.Result
import app.alnono.data.api.model.UserLogin

interface SignInScene {

    /**
     * login signs in with the entered credentials; signUp and forgotten open the other entry
     * screens of the authorization flow.
     */
    interface Presenter {
        fun login()
        fun signUp()
        fun forgotten()
    }

    /**
     * A view must be attachable to a presenter and able to show messages.
     */
    interface View : Attachable, Messageable

    interface Collector {
        /**
         * The collector returns a Failure carrying a string resource, or a Success with the
         * credentials.
         */
        fun collect(v: View): Result<UserLogin>
    }
}

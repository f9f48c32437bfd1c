package app.alnono.scene.authorization.signin

import app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginScene

/**
 * The first screen of the authorization flow: the login of the forgotten-password flow, plus the
 * ways to the other entry screens.
 */
interface SignInScene {

    /**
     * login signs in with the entered credentials; signUp and forgotten open the other entry
     * screens of the authorization flow.
     */
    interface Presenter : ForgottenPasswordLoginScene.Presenter {
        fun signUp()
        fun forgotten()
    }

    /**
     * It adds nothing, so the sign-in screen shows the same results as the forgotten-password
     * login view.
     */
    interface View : ForgottenPasswordLoginScene.View
}

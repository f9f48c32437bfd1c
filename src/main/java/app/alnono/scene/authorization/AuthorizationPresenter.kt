/*
 * Starts the authorization flow by replacing the current screen with a navigation container that
 * opens on sign-in.
 */
package app.alnono.scene.authorization

import app.alnono.core.presentation.presenter.Presenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.scene.Screen

import javax.inject.Inject

class AuthorizationPresenter @Inject constructor(
    view: AuthorizationScene.View,
    private val router: FlowRouter
) : Presenter<AuthorizationScene.View>(view),
    AuthorizationScene.Presenter {

    /**
     * The fragment calls this only when its child container is empty.
     */
    override fun start() {
        router.replaceScreen(Screen.NavigationContainer(Screen.Navigation.SignIn))
    }
}

/*
 * Chooses the first screen: the main screen when an authorized account exists, otherwise
 * authorization.
 */
package app.alnono.scene.launcher

import app.alnono.account.Account
import app.alnono.account.AccountManager
import app.alnono.core.presentation.presenter.Presenter
import app.alnono.scene.Screen
import javax.inject.Inject
import ru.terrakok.cicerone.Router

class LauncherPresenter @Inject constructor(
    view: LauncherScene.View,
    private val router: Router,
    private val manager: AccountManager
) : Presenter<LauncherScene.View>(view), LauncherScene.Presenter {

    override fun launch() {
        // replaceScreen swaps out the current screen, so back does not return to the launcher. Any
        // other account value, null included, goes to authorization.
        router.replaceScreen(when (manager.account) {
            is Account.Authorized -> Screen.Root.Main
            else -> Screen.Root.Authorization
        })
    }
}

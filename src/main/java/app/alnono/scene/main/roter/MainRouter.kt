package app.alnono.scene.main.roter

import app.alnono.core.presentation.router.FlowRouter

import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.Screen
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Replace

/**
 * Router of the main flow: a FlowRouter that can also drop everything opened over the tabs.
 */
class MainRouter(router: Router) : FlowRouter(router) {

    /**
     * Goes back to the root of the current stack, then shows the given tab screen there.
     */
    fun clearCurrentStack(screen: Screen) = executeCommands(BackTo(null), Replace(screen))
}

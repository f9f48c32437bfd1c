/*
 * A router that forwards flow control to the wrapped Router: starting sets a new root screen, and
 * finishing exits.
 */
package app.alnono.core.presentation.router

import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen

open class FlowRouter(private val router: Router) : Router() {

    fun startFlow(screen: SupportAppScreen) = router.newRootScreen(screen)

    fun finishFlow() = router.exit()

}

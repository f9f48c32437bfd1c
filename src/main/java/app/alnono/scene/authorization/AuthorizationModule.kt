/*
 * Configures the authorization scope by giving it a nested Cicerone whose router wraps the parent
 * Router in a FlowRouter. It binds that router, a lifecycle-aware holder for its navigator, the
 * fragment as View, and the presenter.
 */
package app.alnono.scene.authorization

import app.alnono.core.common.internal.LifecycleAwareNavigationHolder
import app.alnono.core.presentation.router.FlowRouter

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

import toothpick.config.Module

class AuthorizationModule(
    fragment: AuthorizationFragment,
    router: Router
) : Module() {

    init {
        val cicerone = Cicerone.create(FlowRouter(router))
        bind(FlowRouter::class.java).toInstance(cicerone.router)
        bind(LifecycleAwareNavigationHolder::class.java).toInstance(LifecycleAwareNavigationHolder(cicerone.navigatorHolder))
        bind(AuthorizationScene.View::class.java).toInstance(fragment)
        // singletonInScope keeps one presenter per scope, so repeated injections share the same
        // instance.
        bind(AuthorizationScene.Presenter::class.java).to(AuthorizationPresenter::class.java).singletonInScope()
    }
}

/*
 * Builds a Cicerone around the given router and binds its router and navigator holder for a
 * navigation container.
 */
package app.alnono.core.di.module

import app.alnono.core.common.internal.LifecycleAwareNavigationHolder
import app.alnono.core.presentation.router.FlowRouter
import ru.terrakok.cicerone.Cicerone
import toothpick.config.Module

open class ContainerModule<R : FlowRouter>(router: R, clazz: Class<R>) : Module() {
    init {
        val cicerone = Cicerone.create(router)
        // Binding under clazz lets injection ask for the concrete router type.
        bind(clazz).toInstance(cicerone.router)
        bind(LifecycleAwareNavigationHolder::class.java).toInstance(LifecycleAwareNavigationHolder(cicerone.navigatorHolder))
    }
}

/*
 * Fills a Toothpick scope for the prepare scene with the fragment as its view, the distance
 * wrapped as Wrapper.Double, PreparePresenter and a permission manager.
 */
package app.alnono.scene.challenge.prepare

import app.alnono.core.common.PermissionManager
import app.alnono.core.common.internal.AndroidPermissionManager
import app.alnono.core.di.module.CoroutineModule
import app.alnono.data.Wrapper
import app.alnono.data.wrap

class PrepareModule(f: PrepareFragment, distanceRan: Double) : CoroutineModule(f) {

    init {
        bind(PrepareScene.View::class.java).toInstance(f)
        bind(Wrapper.Double::class.java).toInstance(distanceRan.wrap())
        // With singletonInScope, every lookup in this scope returns one shared presenter.
        bind(PrepareScene.Presenter::class.java).to(PreparePresenter::class.java).singletonInScope()
        bind(PermissionManager::class.java).toInstance(AndroidPermissionManager(f, *PrepareScene.PERMISSIONS))
    }
}

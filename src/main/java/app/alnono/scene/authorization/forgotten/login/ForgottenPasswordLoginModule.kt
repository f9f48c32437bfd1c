/*
 * Binds the view, presenter and collector of this scene for one fragment's scope, on top of its
 * base module's coroutine bindings. The presenter is created once per scope.
 */
package app.alnono.scene.authorization.forgotten.login

import app.alnono.core.di.module.CoroutineModule

class ForgottenPasswordLoginModule(fragment: ForgottenPasswordLoginFragment) : CoroutineModule(fragment) {

    init {
        bind(ForgottenPasswordLoginScene.View::class.java)
            .toInstance(fragment)

        bind(ForgottenPasswordLoginScene.Presenter::class.java)
            .to(ForgottenPasswordLoginPresenter::class.java)
            .singletonInScope()

        // Each module instance gets its own Collector.
        bind(ForgottenPasswordLoginScene.Collector::class.java).toInstance(Collector())
    }
}

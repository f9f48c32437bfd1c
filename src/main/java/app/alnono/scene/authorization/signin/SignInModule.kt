/*
 * Binds the sign-in screen's view, presenter and login collector in the fragment's scope.
 */
package app.alnono.scene.authorization.signin

import app.alnono.core.di.module.CoroutineModule
import app.alnono.scene.authorization.forgotten.login.Collector
import app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginScene

/**
 * CoroutineModule receives the fragment as well; its own bindings are not shown here.
 */
class SignInModule(fragment: SignInFragment) : CoroutineModule(fragment) {

    init {
        bind(SignInScene.View::class.java)
            .toInstance(fragment)

        // singletonInScope makes every lookup in this scope return one SignInPresenter, so the
        // fragment and anything else injected here share it.
        bind(SignInScene.Presenter::class.java)
            .to(SignInPresenter::class.java)
            .singletonInScope()

        // The collector from the forgotten-password login package is reused, so sign-in reads
        // credentials exactly as that screen does.
        bind(ForgottenPasswordLoginScene.Collector::class.java).toInstance(Collector())
    }
}

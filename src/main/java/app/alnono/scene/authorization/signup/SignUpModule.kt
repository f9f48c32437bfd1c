/*
 * Binds the sign-up screen's view, presenter and form collector in the fragment's scope.
 */
package app.alnono.scene.authorization.signup

import app.alnono.core.di.module.CoroutineModule

class SignUpModule(fragment: SignUpFragment) : CoroutineModule(fragment) {

    init {
        bind(SignUpScene.View::class.java)
            .toInstance(fragment)

        // One SignUpPresenter per scope, shared by every lookup in it.
        bind(SignUpScene.Presenter::class.java)
            .to(SignUpPresenter::class.java)
            .singletonInScope()

        // The collector is created once, when the module is built.
        bind(SignUpScene.Collector::class.java).toInstance(Collector())
    }
}

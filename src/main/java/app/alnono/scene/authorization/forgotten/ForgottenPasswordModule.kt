/*
 * Binds this fragment as the scene's view and ForgottenPasswordPresenter as its presenter, one
 * instance per scope, besides whatever CoroutineModule binds.
 */
package app.alnono.scene.authorization.forgotten

import app.alnono.core.di.module.CoroutineModule

class ForgottenPasswordModule(fragment: ForgottenPasswordFragment) : CoroutineModule(fragment) {
    init {
        bind(ForgottenPasswordScene.View::class.java).toInstance(fragment)
        bind(ForgottenPasswordScene.Presenter::class.java).to(ForgottenPasswordPresenter::class.java).singletonInScope()
    }
}

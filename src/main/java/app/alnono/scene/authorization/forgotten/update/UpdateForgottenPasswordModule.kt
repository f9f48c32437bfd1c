/*
 * Binds this screen's parts into a scope. The View interface maps to this exact fragment instance,
 * and Presenter maps to one UpdateForgottenPasswordPresenter that is shared within that scope.
 */
package app.alnono.scene.authorization.forgotten.update

import app.alnono.core.di.module.CoroutineModule

class UpdateForgottenPasswordModule(
    view: UpdateForgottenPasswordFragment
) : CoroutineModule(view) {

    init {
        bind(UpdateForgottenPasswordScene.View::class.java)
            .toInstance(view)
        bind(UpdateForgottenPasswordScene.Presenter::class.java)
            .to(UpdateForgottenPasswordPresenter::class.java)
            .singletonInScope()
    }

}

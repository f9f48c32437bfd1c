/*
 * Binds the scene's View to the given fragment instance and the Presenter interface to
 * ChallengeHistoryDetailsPresenter, on top of what CoroutineModule provides for the same view.
 */
package app.alnono.scene.challenge.history.details

import app.alnono.core.di.module.CoroutineModule

class ChallengeHistoryDetailsModule(view: ChallengeHistoryDetailsFragment) : CoroutineModule(view) {
    init {
        bind(ChallengeHistoryDetailsScene.View::class.java).toInstance(view)
        // singletonInScope makes every Presenter lookup in this scope return the same presenter.
        bind(ChallengeHistoryDetailsScene.Presenter::class.java).to(ChallengeHistoryDetailsPresenter::class.java).singletonInScope()
    }
}

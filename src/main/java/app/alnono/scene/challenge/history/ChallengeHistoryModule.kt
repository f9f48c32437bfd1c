/*
 * Binds the fragment as the View and ChallengeHistoryPresenter as the Presenter, one instance per
 * scope. The fragment is also passed to CoroutineModule.
 */
package app.alnono.scene.challenge.history

import app.alnono.core.di.module.CoroutineModule

class ChallengeHistoryModule(fragment: ChallengeHistoryFragment): CoroutineModule(fragment) {
    init {
        bind(ChallengeHistoryScene.View::class.java).toInstance(fragment)
        bind(ChallengeHistoryScene.Presenter::class.java)
            .to(
                ChallengeHistoryPresenter::class.java
            )
            .singletonInScope()
    }
}

package app.alnono.scene.challenge.history

import app.alnono.core.di.module.CoroutineModule

class ChallengeHistoryModule(f: ChallengeHistoryFragment): CoroutineModule(f) {
    init {
        bind(ChallengeHistoryScene.View::class.java).toInstance(f)
        // One presenter per scope, so every lookup in this fragment's scope gets the same
        // instance.
        bind(ChallengeHistoryScene.Presenter::class.java)
            .to(
                ChallengeHistoryPresenter::class.java
            )
            .singletonInScope()
    }
}

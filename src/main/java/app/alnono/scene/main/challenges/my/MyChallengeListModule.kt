/*
 * Configures the DI scope of the my-challenges screen. The fragment itself serves as
 * ChallengesListScene.View, and Presenter requests get MyChallengeListPresenter, one instance per
 * scope.
 */
package app.alnono.scene.main.challenges.my

import app.alnono.core.di.module.CoroutineModule

class MyChallengeListModule(fragment: MyChallengesListFragment) : CoroutineModule(fragment) {
    init {
        bind(ChallengesListScene.View::class.java).toInstance(fragment)
        bind(ChallengesListScene.Presenter::class.java)
            .to(MyChallengeListPresenter::class.java)
            .singletonInScope()
    }
}

/*
 * Binds this fragment as the scene's view and ChallengesListPresenter as its presenter, one
 * instance per scope.
 */
package app.alnono.scene.main.challenges

import app.alnono.core.di.module.CoroutineModule

class ChallengesListModule(fragment: ChallengesListFragment): CoroutineModule(fragment) {
    init {
        bind(ChallengesListScene.View::class.java).toInstance(fragment)
        bind(ChallengesListScene.Presenter::class.java).to(ChallengesListPresenter::class.java).singletonInScope()
    }
}

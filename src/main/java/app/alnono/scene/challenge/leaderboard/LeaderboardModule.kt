/*
 * Binds the fragment as the scene's View and LeaderboardPresenter as its Presenter, created once
 * per scope; the fragment is also passed to CoroutineModule.
 */
package app.alnono.scene.challenge.leaderboard

import app.alnono.core.di.module.CoroutineModule

class LeaderboardModule(fragment: LeaderboardFragment) : CoroutineModule(fragment) {

    init {
        val presenter = LeaderboardScene.Presenter::class.java
        val view = LeaderboardScene.View::class.java

        bind(view).toInstance(fragment)

        bind(presenter)
            .to(LeaderboardPresenter::class.java)
            .singletonInScope()
    }
}

/*
 * Binds the scene's View to the given fragment and its Presenter to LeaderboardTeamPresenter, one
 * instance per scope.
 */
package app.alnono.scene.challenge.leaderboardteam

import app.alnono.core.di.module.CoroutineModule

class LeaderboardTeamModule(view: LeaderboardTeamFragment) : CoroutineModule(view) {

    init {
        bind(LeaderboardTeamScene.View::class.java).toInstance(view)

        bind(LeaderboardTeamScene.Presenter::class.java).to(LeaderboardTeamPresenter::class.java)
            .singletonInScope()
    }
}

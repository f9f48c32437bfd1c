/*
 * Builds LeaderboardTeamPresenter for the Toothpick injection library. createInstance resolves
 * each of the eleven constructor arguments from the scope and passes them in parameter order.
 * getTargetScope returns the given scope unchanged, and both annotation checks answer false, so
 * Toothpick neither ties the presenter to a scope nor keeps it as a singleton.
 */
package app.alnono.scene.challenge.leaderboardteam

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.InternetConnection
import kotlinx.coroutines.Job
import toothpick.Factory
import toothpick.Scope

class `LeaderboardTeamPresenter$$Factory` : Factory<LeaderboardTeamPresenter> {
    override fun createInstance(scope: Scope): LeaderboardTeamPresenter {

        val targetScope = getTargetScope(scope)

        val view = targetScope.getInstance(LeaderboardTeamScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        val api = targetScope.getInstance(Api::class.java)
        val flowRouter = targetScope.getInstance(FlowRouter::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val challengesStore = targetScope.getInstance(ChallengesStore::class.java)
        val internetConnection = targetScope.getInstance(InternetConnection::class.java)
        val runningData = targetScope.getInstance(RunningData::class.java)

        // The order follows the constructor: the view and the four base-presenter dependencies
        // come first.
        return LeaderboardTeamPresenter(
            view, job, executor, humanizer, resourceManager, api, flowRouter,
            progressManager, challengesStore, internetConnection, runningData
        )
    }

    /**
     * False means the presenter has no scope annotation, so it can be created from whatever scope
     * asks for it.
     */
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    /**
     * Together with the check above, this means every injection gets a newly built presenter.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}

/*
 * Toothpick factory that builds LeaderboardPresenter. createInstance resolves the eleven
 * constructor dependencies one by one from the target scope, in the constructor's parameter order,
 * and passes them straight to the constructor. The target scope is the scope it is given. Neither
 * annotation flag is set.
 */
package app.alnono.scene.challenge.leaderboard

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

class `LeaderboardPresenter$$Factory` : Factory<LeaderboardPresenter> {

    /**
     * No scope annotation is reported, so the presenter is not tied to an annotated scope.
     */
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    /**
     * Without singleton-in-scope, each request for a presenter builds a new instance.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): LeaderboardPresenter {
        val targetScope = getTargetScope(scope)
        // The arguments must stay in constructor order, because several share no type that would
        // catch a swap.
        return LeaderboardPresenter(

            targetScope.getInstance(LeaderboardScene.View::class.java),

            targetScope.getInstance(Job::class.java),

            targetScope.getInstance(Executor::class.java),

            targetScope.getInstance(ExceptionHumanizer::class.java),

            targetScope.getInstance(ResourceManager::class.java),

            targetScope.getInstance(Api::class.java),

            targetScope.getInstance(FlowRouter::class.java),

            targetScope.getInstance(ProgressManager::class.java),

            targetScope.getInstance(ChallengesStore::class.java),

            targetScope.getInstance(InternetConnection::class.java),

            targetScope.getInstance(RunningData::class.java)
        )
    }

    /**
     * The scope is returned unchanged, so dependencies resolve from the scope the injection was
     * requested in.
     */
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
}

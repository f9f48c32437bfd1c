/*
 * Builds a ChallengeHistoryDetailsPresenter for Toothpick by resolving each of its eleven
 * constructor dependencies from the given scope and then calling the constructor. Every
 * createInstance call builds a new presenter. getTargetScope returns the scope it is given, so
 * dependencies come from the caller's scope. Both annotation checks return false, so no scope
 * annotation is reported to the injector.
 */
package app.alnono.scene.challenge.history.details

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.data.usecase.RunFromHistoryUseCase
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData

import kotlinx.coroutines.Job

import toothpick.Factory
import toothpick.Scope

class `ChallengeHistoryDetailsPresenter$$Factory` : Factory<ChallengeHistoryDetailsPresenter> {
    override fun createInstance(scope: Scope?): ChallengeHistoryDetailsPresenter {
        // A null scope fails here with a NullPointerException.
        val targetScope = getTargetScope(scope!!)
        val view = targetScope.getInstance(ChallengeHistoryDetailsScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val exceptionHumanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        val api = targetScope.getInstance(Api::class.java)
        val flowRouter = targetScope.getInstance(FlowRouter::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val challengesStore = targetScope.getInstance(ChallengesStore::class.java)
        val runningData = targetScope.getInstance(RunningData::class.java)
        val runFromHistoryUseCase = targetScope.getInstance(RunFromHistoryUseCase::class.java)

        // Arguments are positional and must keep the constructor's order when its parameters
        // change.
        return ChallengeHistoryDetailsPresenter(view, job, executor, exceptionHumanizer, resourceManager, api, flowRouter, progressManager,
                challengesStore, runningData, runFromHistoryUseCase)
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    /**
     * Returning false means the created presenter is not reported as a singleton of any scope.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }


    /**
     * No scope annotation is reported, so getTargetScope does not redirect resolution to another
     * scope.
     */
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

}

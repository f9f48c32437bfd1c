/*
 * Builds ChallengeHistoryPresenter for Toothpick. createInstance resolves each of the eleven
 * constructor dependencies from the scope returned by getTargetScope, in the order the constructor
 * declares them, and passes them straight through. Both annotation checks return false, so the
 * factory declares no scope binding and every call builds a new presenter.
 */
package app.alnono.scene.challenge.history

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

class `ChallengeHistoryPresenter$$Factory` : Factory<ChallengeHistoryPresenter> {

    /**
     * A dependency not bound in the scope makes getInstance fail before the presenter is built.
     */
    override fun createInstance(scope: Scope): ChallengeHistoryPresenter {
        val targetScope = getTargetScope(scope)
        val view = targetScope.getInstance(ChallengeHistoryScene.View::class.java)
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
        return ChallengeHistoryPresenter(view, job, executor, humanizer, resourceManager, api, flowRouter, progressManager, challengesStore, internetConnection, runningData)
    }

    /**
     * False marks the presenter as not bound to any particular scope.
     */
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    /**
     * False means instances are not cached as singletons, so each request creates a fresh
     * presenter.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    /**
     * Returns the given scope unchanged, so dependencies come from whatever scope requested the
     * presenter.
     */
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
}

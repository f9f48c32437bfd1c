/*
 * Builds a CompletePresenter for Toothpick by looking up each of its fourteen constructor
 * dependencies in the scope it is given and passing them straight to the constructor. The
 * presenter is not tied to a scope and is not kept as a singleton.
 */
package app.alnono.scene.challenge.complete

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.StopRunWithHistoryInteractor
import app.alnono.data.api.Api
import app.alnono.data.usecase.CompleteRunUseCase
import app.alnono.data.usecase.RunLocalsaveUseCase
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.PauseRunManager

import kotlinx.coroutines.Job

import toothpick.Factory
import toothpick.Scope

class `CompletePresenter$$Factory` : Factory<CompletePresenter> {
    override fun createInstance(scope: Scope): CompletePresenter {
        // getTargetScope returns the scope unchanged, so every dependency is resolved from the
        // scope the caller passed in.
        val targetScope = getTargetScope(scope)
        val view = targetScope.getInstance(CompleteScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        val runningData = targetScope.getInstance(RunningData::class.java)
        val api = targetScope.getInstance(Api::class.java)
        val flowRouter = targetScope.getInstance(FlowRouter::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val challengesStore = targetScope.getInstance(ChallengesStore::class.java)
        val stopRunUseCase = targetScope.getInstance(StopRunWithHistoryInteractor::class.java)
        val completeRunUseCase = targetScope.getInstance(CompleteRunUseCase::class.java)
        val storeRunUseCase = targetScope.getInstance(RunLocalsaveUseCase::class.java)
        val pauseRunManager = targetScope.getInstance(PauseRunManager::class.java)

        // Arguments are positional, so their order must match the constructor's parameter order;
        // swapping two values of compatible types would compile and wire the wrong dependency.
        return CompletePresenter(view, job, executor, humanizer, resourceManager, runningData,
                api, flowRouter, progressManager, challengesStore, stopRunUseCase, completeRunUseCase, storeRunUseCase, pauseRunManager)
    }

    /**
     * False here means the presenter is not bound to a scope annotation, so any scope can create
     * it.
     */
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    /**
     * False means Toothpick does not cache the presenter as a singleton in the scope.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
}

/*
 * Builds RunPresenter for Toothpick dependency injection: createInstance resolves each constructor
 * dependency from the scope by class and passes them in constructor order. With no scope
 * annotation and no singleton flag, each call produces a new presenter. The target scope is the
 * scope passed in.
 */
package app.alnono.scene.challenge.run

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.PermissionManager
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.StopRunWithHistoryInteractor
import app.alnono.data.Wrapper
import app.alnono.data.api.Api
import app.alnono.data.usecase.RunLocalsaveUseCase
import app.alnono.memory.CacheManagerImpl
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.LocationServiceDataStorage
import app.alnono.util.PauseRunManager

import kotlinx.coroutines.Job

import toothpick.Factory
import toothpick.Scope

class `RunPresenter$$Factory` : Factory<RunPresenter> {

    /**
     * False means no scope annotation binds this factory to a particular scope.
     */
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    /**
     * False means the presenter is not kept as a singleton, so every injection gets a new
     * instance.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): RunPresenter {
        val targetScope = getTargetScope(scope)
        val view = targetScope.getInstance(RunScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        // The two Wrapper types are separate classes, so distance and run id resolve to different
        // bindings.
        val distanceWrap = targetScope.getInstance(Wrapper.Double::class.java)
        val runId = targetScope.getInstance(Wrapper.Long::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        val api = targetScope.getInstance(Api::class.java)
        val flowRouter = targetScope.getInstance(FlowRouter::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val challengesStore = targetScope.getInstance(ChallengesStore::class.java)
        val permissionManager = targetScope.getInstance(PermissionManager::class.java)
        val dataStorage = targetScope.getInstance(LocationServiceDataStorage::class.java)
        val runningData = targetScope.getInstance(RunningData::class.java)
        val cacheManager = targetScope.getInstance(CacheManagerImpl::class.java)

        val stopRunUseCase = targetScope.getInstance(StopRunWithHistoryInteractor::class.java)

        val storeRunUseCase = targetScope.getInstance(RunLocalsaveUseCase::class.java)

        val pauseRunManager = targetScope.getInstance(PauseRunManager::class.java)




        // Arguments must follow the constructor's parameter order, since several of them share
        // interfaces with neighbouring parameters only by position.
        return RunPresenter(view, job, executor, distanceWrap, runId, humanizer, resourceManager, api, flowRouter, progressManager, challengesStore,
                permissionManager, dataStorage, runningData, cacheManager, stopRunUseCase,storeRunUseCase,pauseRunManager)
    }

    /**
     * Lookups use the caller's scope as it is, and Toothpick resolves missing bindings through its
     * parent scopes.
     */
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
}

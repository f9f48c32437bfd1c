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

/**
 * Toothpick factory for RunPresenter; it must list constructor dependencies in the exact order of
 * the RunPresenter constructor, so adding or reordering a parameter there requires the same change
 * here.
 */
class `RunPresenter$$Factory` : Factory<RunPresenter> {

    /**
     * No scope annotation, so a new presenter is built on every request instead of being cached in
     * a scope.
     */
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): RunPresenter {
        val targetScope = getTargetScope(scope)
        val param0 = targetScope.getInstance(RunScene.View::class.java)
        val param1 = targetScope.getInstance(Job::class.java)
        val param2 = targetScope.getInstance(Executor::class.java)
        val param3 = targetScope.getInstance(Wrapper.Double::class.java)
        val param4 = targetScope.getInstance(Wrapper.Long::class.java)
        val param5 = targetScope.getInstance(ExceptionHumanizer::class.java)
        val param6 = targetScope.getInstance(ResourceManager::class.java)
        val param7 = targetScope.getInstance(Api::class.java)
        val param8 = targetScope.getInstance(FlowRouter::class.java)
        val param9 = targetScope.getInstance(ProgressManager::class.java)
        val param10 = targetScope.getInstance(ChallengesStore::class.java)
        val param11 = targetScope.getInstance(PermissionManager::class.java)
        val param12 = targetScope.getInstance(LocationServiceDataStorage::class.java)
        val param13 = targetScope.getInstance(RunningData::class.java)
        val param14 = targetScope.getInstance(CacheManagerImpl::class.java)

        val param15 = targetScope.getInstance(StopRunWithHistoryInteractor::class.java)

        val param16 = targetScope.getInstance(RunLocalsaveUseCase::class.java)

        val param17 = targetScope.getInstance(PauseRunManager::class.java)




        return RunPresenter(param0, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10,
                param11, param12, param13, param14, param15,param16,param17)
    }

    /**
     * Instances are resolved from the scope passed in, with no redirection to a parent scope.
     */
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
}

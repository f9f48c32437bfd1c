package app.alnono.scene.main

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.data.StopRunWithHistoryInteractor
import app.alnono.data.api.Api
import app.alnono.data.usecase.CompleteRunUseCase
import app.alnono.memory.CacheManagerImpl
import app.alnono.scene.main.roter.MainRouter
import app.alnono.util.PauseRunManager
import kotlinx.coroutines.Job
import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by the "$$Factory" class name suffix.
class `MainPresenter$$Factory` : Factory<MainPresenter> {

    /**
     * No scope annotation, so a fresh MainPresenter is built in whatever scope asks for it.
     */
    override fun hasScopeAnnotation(): Boolean = false

    /**
     * Not kept as a singleton; each injection calls createInstance again.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

    override fun getTargetScope(scope: Scope): Scope = scope

    /**
     * Each dependency is resolved from the requesting scope, so that scope or a parent must bind
     * all twelve types, including the View and Job.
     */
    override fun createInstance(scope: Scope): MainPresenter {
        val targetScope = getTargetScope(scope)
        val paramViewClass0 = targetScope.getInstance(MainScene.View::class.java)
        val paramRouterClass1 = targetScope.getInstance(MainRouter::class.java)
        val paramCacheManagerClass2 = targetScope.getInstance(CacheManagerImpl::class.java)
        val paramApiClass3 = targetScope.getInstance(Api::class.java)
        val paramProgressManagerClass4 = targetScope.getInstance(ProgressManager::class.java)
        val paramStopRunUseCaseClass5 = targetScope.getInstance(StopRunWithHistoryInteractor::class.java)
        val paramCompleteRunUseCaseClass6 = targetScope.getInstance(CompleteRunUseCase::class.java)
        val paramPauseRunManagerClass7 = targetScope.getInstance(PauseRunManager::class.java)
        val paramJobClass8 = targetScope.getInstance(Job::class.java)
        val paramExecutorClass9 = targetScope.getInstance(Executor::class.java)
        val paramHumanizerClass10 = targetScope.getInstance(ExceptionHumanizer::class.java)
        val paramResourceManagerClass11 = targetScope.getInstance(ResourceManager::class.java)
        // Argument order must match the MainPresenter constructor exactly; several parameters
        // share no type check beyond their class, so reordering the constructor needs the same
        // change here.
        return MainPresenter(paramViewClass0, paramRouterClass1, paramCacheManagerClass2, paramApiClass3, paramProgressManagerClass4, paramStopRunUseCaseClass5, paramCompleteRunUseCaseClass6, paramPauseRunManagerClass7, paramJobClass8, paramExecutorClass9, paramHumanizerClass10, paramResourceManagerClass11)
    }
}

/*
 * Builds MainPresenter for Toothpick by looking up each of the twelve constructor dependencies by
 * class in the given scope and passing them in constructor order. With no scope or singleton
 * annotation reported, the scope passed in is used as is and every createInstance call returns a
 * new presenter.
 */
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
     * False tells Toothpick the class carries no scope annotation, so it is not tied to a
     * particular scope.
     */
    override fun hasScopeAnnotation(): Boolean = false

    /**
     * False means Toothpick does not keep the created presenter as a singleton in the scope.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

    /**
     * The caller's scope is returned unchanged, so all lookups below resolve there.
     */
    override fun getTargetScope(scope: Scope): Scope = scope

    override fun createInstance(scope: Scope): MainPresenter {
        val targetScope = getTargetScope(scope)
        // Whatever scope creates this presenter must have MainScene.View bound, as with every
        // other dependency here.
        val view = targetScope.getInstance(MainScene.View::class.java)
        val router = targetScope.getInstance(MainRouter::class.java)
        val cacheManager = targetScope.getInstance(CacheManagerImpl::class.java)
        val api = targetScope.getInstance(Api::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val stopRunUseCase = targetScope.getInstance(StopRunWithHistoryInteractor::class.java)
        val completeRunUseCase = targetScope.getInstance(CompleteRunUseCase::class.java)
        val pauseRunManager = targetScope.getInstance(PauseRunManager::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        // Arguments are positional, so any reordering of MainPresenter's constructor parameters
        // must be mirrored here.
        return MainPresenter(view, router, cacheManager, api, progressManager, stopRunUseCase, completeRunUseCase, pauseRunManager, job, executor, humanizer, resourceManager)
    }
}

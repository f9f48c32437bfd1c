/*
 * Builds ResultPresenter by resolving each of its ten constructor dependencies from the scope, in
 * constructor order. The view and the Wrapper.Int id come from ResultModule. Job, Executor, Api,
 * the router, the progress manager and ChallengesStore must also be resolvable in the scope, or
 * getInstance fails before construction.
 */
package app.alnono.scene.challenge.result

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.Wrapper
import app.alnono.data.api.Api
import app.alnono.scene.main.provider.ChallengesStore

import kotlinx.coroutines.Job

import toothpick.Factory
import toothpick.Scope

class `ResultPresenter$$Factory` : Factory<ResultPresenter> {

    override fun createInstance(scope: Scope): ResultPresenter {
        val target = getTargetScope(scope)
        val view = target.getInstance(ResultScene.View::class.java)
        val parentJob = target.getInstance(Job::class.java)
        val executor = target.getInstance(Executor::class.java)
        val humanizer = target.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = target.getInstance(ResourceManager::class.java)
        val idWrap = target.getInstance(Wrapper.Int::class.java)
        val api = target.getInstance(Api::class.java)
        val flowRouter = target.getInstance(FlowRouter::class.java)
        val progressManager = target.getInstance(ProgressManager::class.java)
        val challengesStore = target.getInstance(ChallengesStore::class.java)
        return ResultPresenter(view, parentJob, executor, humanizer, resourceManager, idWrap, api, flowRouter, progressManager, challengesStore)
    }

    /**
     * Both flags are false, so this factory makes a new presenter on each call. The single shared
     * presenter comes from the singletonInScope binding in ResultModule.
     */
    override fun hasScopeAnnotation() = false

    override fun hasProvidesSingletonInScopeAnnotation() = false

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
}

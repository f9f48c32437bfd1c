/*
 * Creates RequestCodePresenter for Toothpick. createInstance resolves each of the eleven
 * constructor dependencies from the target scope and passes them in constructor order. The factory
 * reports no scope annotation and returns the given scope as its target, so the presenter is built
 * in whichever scope requests it rather than in a fixed one.
 */
package app.alnono.scene.challenge.requestcode

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.InternetConnection
import kotlinx.coroutines.Job
import toothpick.Factory
import toothpick.Scope

class `RequestCodePresenter$$Factory` : Factory<RequestCodePresenter> {
    override fun hasScopeAnnotation(): Boolean = false

    /**
     * Returning false means Toothpick does not keep one shared presenter per scope.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun createInstance(scope: Scope): RequestCodePresenter {
        val targetScope = getTargetScope(scope)
        val view = targetScope.getInstance(RequestCodeScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        val router = targetScope.getInstance(FlowRouter::class.java)
        val api = targetScope.getInstance(Api::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val collector = targetScope.getInstance(RequestCodeScene.Collector::class.java)
        val internetConnection = targetScope.getInstance(InternetConnection::class.java)
        val runningData = targetScope.getInstance(RunningData::class.java)

        // Arguments are positional and must follow the constructor's parameter order; a new
        // constructor parameter needs its own getInstance call above.
        return RequestCodePresenter(view, job, executor, humanizer, resourceManager, router, api,
                progressManager, collector, internetConnection, runningData)
    }

}

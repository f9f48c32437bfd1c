/*
 * Builds PreparePresenter for Toothpick. createInstance looks up each of the eleven constructor
 * dependencies by class in the target scope and passes them to the constructor in order. Both
 * annotation checks return false and the target scope is the given scope. As a result, the
 * presenter is not held as a singleton in any scope, and its dependencies come from the scope the
 * request was made in.
 */
package app.alnono.scene.challenge.prepare

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.PermissionManager
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.Wrapper
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import kotlinx.coroutines.Job
import toothpick.Factory
import toothpick.Scope

class `PreparePresenter$$Factory` : Factory<PreparePresenter> {

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun createInstance(scope: Scope): PreparePresenter {
        val targetScope = getTargetScope(scope)

        // Each dependency is found only by its class, so the scope can supply one binding per
        // type, including Wrapper.Double.
        val view = targetScope.getInstance(PrepareScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        val distanceWrap = targetScope.getInstance(Wrapper.Double::class.java)
        val data = targetScope.getInstance(RunningData::class.java)
        val flowRouter = targetScope.getInstance(FlowRouter::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val challengesStore = targetScope.getInstance(ChallengesStore::class.java)
        val permissionManager = targetScope.getInstance(PermissionManager::class.java)
        // Arguments are positional and must follow the constructor's parameter order, so this call
        // has to change whenever the constructor does.
        return PreparePresenter(
                view,
                job,
                executor,
                humanizer,
                resourceManager,
                distanceWrap,
                data,
                flowRouter,
                progressManager,
                challengesStore,
                permissionManager
        )
    }
}

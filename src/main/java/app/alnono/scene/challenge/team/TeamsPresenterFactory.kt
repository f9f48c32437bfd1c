/*
 * Builds TeamsPresenter for Toothpick by taking each of the ten constructor arguments from the
 * scope, in constructor order. It declares no scope annotation and no singleton, so each
 * createInstance call returns a new presenter.
 */
package app.alnono.scene.challenge.team

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData

import kotlinx.coroutines.Job

import toothpick.Factory
import toothpick.Scope

class `TeamsPresenter$$Factory` : Factory<TeamsPresenter> {
    /**
     * Returns the scope it is given, so every dependency is resolved from the caller's scope.
     */
    override fun getTargetScope(scope: Scope?): Scope? {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope?): TeamsPresenter {
        // The non-null assertion throws a NullPointerException if createInstance is called with a
        // null scope.
        val targetScope = getTargetScope(scope)!!
        return TeamsPresenter(
                targetScope.getInstance(TeamsScene.View::class.java),
                targetScope.getInstance(Job::class.java),
                targetScope.getInstance(Executor::class.java),
                targetScope.getInstance(ExceptionHumanizer::class.java),
                targetScope.getInstance(ResourceManager::class.java),
                targetScope.getInstance(Api::class.java),
                targetScope.getInstance(FlowRouter::class.java),
                targetScope.getInstance(ProgressManager::class.java),
                targetScope.getInstance(RunningData::class.java),
                targetScope.getInstance(ChallengesStore::class.java))
    }
}

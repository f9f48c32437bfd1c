/*
 * Creates a ChallengeSinglePresenter for Toothpick. It resolves each of the presenter's ten
 * constructor dependencies from the given scope and passes them in constructor order. The target
 * scope is the scope it receives, and it reports neither a scope annotation nor a
 * provides-singleton-in-scope annotation.
 */
package app.alnono.scene.challenge.single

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

class `ChallengeSinglePresenter$$Factory` : Factory<ChallengeSinglePresenter> {

    /**
     * Every dependency must already be bound in the scope. The argument order must match the
     * constructor order, because several arguments are only distinguished by position.
     */
    override fun createInstance(scope: Scope): ChallengeSinglePresenter {
        val targetScope = getTargetScope(scope)
        val view = targetScope.getInstance(ChallengeSingleScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)

        val api = targetScope.getInstance(Api::class.java)
        val flowRouter = targetScope.getInstance(FlowRouter::class.java)

        val progressManager = targetScope.getInstance(ProgressManager::class.java)

        val challengesStore = targetScope.getInstance(ChallengesStore::class.java)
        val runningData = targetScope.getInstance(RunningData::class.java)

        return ChallengeSinglePresenter(
            view,
            job,
            executor,
            humanizer,
            resourceManager,
            api,
            flowRouter,

            progressManager,

            challengesStore,
            runningData
        )
    }

    /**
     * Instances are resolved from the calling scope itself, not from a parent or named scope.
     */
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    /**
     * With both flags false, the factory is tied to no scope and declares no singleton.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }
}

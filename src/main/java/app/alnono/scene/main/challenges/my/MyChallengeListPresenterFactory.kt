/*
 * Builds MyChallengeListPresenter for the Toothpick DI library. createInstance pulls each of the
 * eleven constructor dependencies from the given scope and passes them to the constructor by name.
 * The target scope is simply the scope passed in. Both annotation checks report false, so this
 * factory sets no scope or singleton rule of its own; any scoping comes from the binding in
 * MyChallengeListModule.
 */
package app.alnono.scene.main.challenges.my

import app.alnono.account.AccountManager
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.util.InternetConnection

import kotlinx.coroutines.Job

import toothpick.Factory
import toothpick.Scope

class `MyChallengeListPresenter$$Factory` : Factory<MyChallengeListPresenter> {
    /**
     * Resolution happens in the caller's scope as given, with no search for a particular annotated
     * scope.
     */
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): MyChallengeListPresenter {
        val targetScope = getTargetScope(scope)
        // Lookups follow the constructor's parameter order. In the screen's scope,
        // ChallengesListScene.View resolves to the fragment that MyChallengeListModule binds.
        val view = targetScope.getInstance(ChallengesListScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        val router = targetScope.getInstance(FlowRouter::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val accountManager = targetScope.getInstance(AccountManager::class.java)
        val challengesStore = targetScope.getInstance(ChallengesStore::class.java)
        val internetConnection = targetScope.getInstance(InternetConnection::class.java)
        val runningData = targetScope.getInstance(RunningData::class.java)
        return MyChallengeListPresenter(
            v = view,
            job = job,
            executor = executor,
            humanizer = humanizer,
            resourceManager = resourceManager,
            router = router,
            progressManager = progressManager,
            accountManager = accountManager,
            challengesStore = challengesStore,
            internetConnection = internetConnection,
            runningData = runningData
        )
    }

    /**
     * False here means singleton behaviour is not declared by this factory, so it comes only from
     * the module's singletonInScope binding.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}

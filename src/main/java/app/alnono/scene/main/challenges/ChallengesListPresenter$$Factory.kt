/*
 * Creates ChallengesListPresenter instances for the Toothpick injector. createInstance resolves
 * the target scope, pulls each of the eleven constructor dependencies from it by class, and passes
 * them positionally to the constructor. The remaining overrides tell Toothpick that the factory
 * works in the caller's scope and carries no scope or singleton annotation.
 */
package app.alnono.scene.main.challenges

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

class `ChallengesListPresenter$$Factory` : Factory<ChallengesListPresenter> {

    override fun createInstance(scope: Scope): ChallengesListPresenter {
        val targetScope = getTargetScope(scope)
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
        // Arguments must stay in the constructor's order: the first five go to the
        // ExceptionHandlingPresenter base, and the last six become the presenter's own private
        // fields.
        return ChallengesListPresenter(view, job, executor, humanizer, resourceManager, router, progressManager, accountManager, challengesStore, internetConnection, runningData)
    }

    /**
     * Returning the given scope unchanged means every dependency is looked up in whichever scope
     * asked for the presenter.
     */
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    /**
     * With both flags false, Toothpick keeps no cached presenter in a scope, so each request
     * builds a new one.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

}

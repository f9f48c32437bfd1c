/*
 * Builds the presenter by resolving each constructor dependency from the given scope and passing
 * them in constructor order. A type with no reachable binding fails at its getInstance call,
 * before the presenter exists. The factory reports no scope annotation, so one presenter per scope
 * depends only on the module's singletonInScope binding.
 */
package app.alnono.scene.authorization.forgotten.login

import app.alnono.account.AccountManager
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.util.InternetConnection
import kotlinx.coroutines.Job
import toothpick.Factory
import toothpick.Scope

class `ForgottenPasswordLoginPresenter$$Factory` : Factory<ForgottenPasswordLoginPresenter> {

    override fun createInstance(scope: Scope): ForgottenPasswordLoginPresenter {
        val targetScope = getTargetScope(scope)
        // This resolves to the fragment the module bound, so the presenter talks to that same
        // fragment instance.
        val view = targetScope.getInstance(ForgottenPasswordLoginScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        val router = targetScope.getInstance(FlowRouter::class.java)
        val api = targetScope.getInstance(Api::class.java)
        val accountManager = targetScope.getInstance(AccountManager::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val collector = targetScope.getInstance(ForgottenPasswordLoginScene.Collector::class.java)
        val internetConnection = targetScope.getInstance(InternetConnection::class.java)
        // Arguments are positional. The first five go to the base presenter and the last six to
        // this class, so reordering either list silently swaps same-typed values or fails to
        // compile.
        return ForgottenPasswordLoginPresenter(view, job, executor, humanizer, resourceManager, router, api, accountManager, progressManager, collector, internetConnection)
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}

/*
 * Builds a SignUpPresenter for Toothpick by looking up each constructor dependency in the given
 * scope and passing them in constructor order. It reports no scope annotation and no
 * singleton-in-scope annotation, and returns the given scope as the target. Nothing is cached
 * here, so every createInstance call builds a new presenter.
 */
package app.alnono.scene.authorization.signup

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

class `SignUpPresenter$$Factory` : Factory<SignUpPresenter> {

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): SignUpPresenter {
        val targetScope = getTargetScope(scope)
        val view = targetScope.getInstance(SignUpScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        val router = targetScope.getInstance(FlowRouter::class.java)
        val api = targetScope.getInstance(Api::class.java)
        val accountManager = targetScope.getInstance(AccountManager::class.java)
        val collector = targetScope.getInstance(SignUpScene.Collector::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val internetConnection = targetScope.getInstance(InternetConnection::class.java)

        // Arguments are positional, so this order must match the SignUpPresenter constructor; a
        // new constructor parameter needs a matching lookup above.
        return SignUpPresenter(view, job, executor, humanizer, resourceManager, router, api, accountManager, collector, progressManager,internetConnection)
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
}

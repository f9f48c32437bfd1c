/*
 * Builds ForgottenPasswordPresenter for Toothpick by resolving its ten constructor dependencies
 * from the scope and passing them by position. The view resolves to the fragment bound by
 * ForgottenPasswordModule, and the remaining types must be resolvable from this scope.
 */
package app.alnono.scene.authorization.forgotten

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

class `ForgottenPasswordPresenter$$Factory`: Factory<ForgottenPasswordPresenter> {
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    /**
     * False here because the single instance per scope comes from the module's singletonInScope
     * binding, not from an annotation.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun createInstance(scope: Scope): ForgottenPasswordPresenter {
        val targetScope = getTargetScope(scope)
        val view = targetScope.getInstance(ForgottenPasswordScene.View::class.java)
        val job = targetScope.getInstance(Job::class.java)
        val executor = targetScope.getInstance(Executor::class.java)
        val humanizer = targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager = targetScope.getInstance(ResourceManager::class.java)
        val router = targetScope.getInstance(FlowRouter::class.java)
        val api = targetScope.getInstance(Api::class.java)
        val accountManager = targetScope.getInstance(AccountManager::class.java)
        val progressManager = targetScope.getInstance(ProgressManager::class.java)
        val internetConnection = targetScope.getInstance(InternetConnection::class.java)
        // Arguments follow the constructor's parameter order, so adding a constructor parameter
        // requires a matching lookup here.
        return ForgottenPasswordPresenter(view, job, executor, humanizer, resourceManager, router, api, accountManager, progressManager, internetConnection)
    }
}

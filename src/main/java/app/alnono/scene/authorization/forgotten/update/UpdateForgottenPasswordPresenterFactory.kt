/*
 * Creates the presenter for a Toothpick scope. It asks the scope for each of the ten constructor
 * dependencies and then calls the constructor directly. The view comes from the module's
 * toInstance binding to the fragment. Every other dependency must also be resolvable from the
 * given scope, whether this screen's module binds it or some other source does. With no scope
 * annotation, getTargetScope returns the scope it is given.
 */
package app.alnono.scene.authorization.forgotten.update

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

class `UpdateForgottenPasswordPresenter$$Factory` : Factory<UpdateForgottenPasswordPresenter> {

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    /**
     * Lookups follow the constructor's parameter order. The first five values go to the base
     * ExceptionHandlingPresenter, and the remaining five are kept as private fields of the
     * presenter.
     */
    override fun createInstance(scope: Scope): UpdateForgottenPasswordPresenter {
        val targetScope = getTargetScope(scope)
        // Resolves to the fragment instance bound in UpdateForgottenPasswordModule, so messages go
        // to that exact fragment.
        val view: UpdateForgottenPasswordScene.View =
            targetScope.getInstance(UpdateForgottenPasswordScene.View::class.java)
        val job: Job =
            targetScope.getInstance(Job::class.java)
        val executor: Executor =
            targetScope.getInstance(Executor::class.java)
        val humanizer: ExceptionHumanizer =
            targetScope.getInstance(ExceptionHumanizer::class.java)
        val resourceManager: ResourceManager =
            targetScope.getInstance(ResourceManager::class.java)
        val router: FlowRouter =
            targetScope.getInstance(FlowRouter::class.java)
        val api: Api =
            targetScope.getInstance(Api::class.java)
        val accountManager: AccountManager =
            targetScope.getInstance(AccountManager::class.java)
        val progressManager: ProgressManager =
            targetScope.getInstance(ProgressManager::class.java)
        val internetConnection: InternetConnection =
            targetScope.getInstance(InternetConnection::class.java)
        return UpdateForgottenPasswordPresenter(
            view,
            job,
            executor,
            humanizer,
            resourceManager,
            router,
            api,
            accountManager,
            progressManager,
            internetConnection
        )
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

}

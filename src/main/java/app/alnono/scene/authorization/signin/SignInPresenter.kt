/*
 * Takes every dependency of the login flow and passes it straight to
 * ForgottenPasswordLoginPresenter, so login comes from the parent and is not redefined here. Only
 * the router is kept as a property, and it is the same instance the parent receives. The two
 * methods declared here only call navigateTo on that router and touch none of the other
 * dependencies.
 */
package app.alnono.scene.authorization.signin

import app.alnono.account.AccountManager
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.scene.Screen
import app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginPresenter
import app.alnono.scene.authorization.forgotten.login.ForgottenPasswordLoginScene
import app.alnono.util.InternetConnection
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * Signs in as the forgotten-password login does, and opens sign-up and forgotten password.
 */
class SignInPresenter @Inject constructor(
    v: SignInScene.View,
    job: Job,
    executor: Executor,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager,
    private val router: FlowRouter,
    api: Api,
    accountManager: AccountManager,
    progressManager: ProgressManager,
    collector: ForgottenPasswordLoginScene.Collector,
    internetConnection: InternetConnection
) : ForgottenPasswordLoginPresenter(
    v, job, executor, humanizer, resourceManager, router, api, accountManager, progressManager, collector, internetConnection
), SignInScene.Presenter {

    /**
     * Only asks the router to open Screen.SignUp; no form state is checked or sent first.
     */
    override fun signUp() {
        router.navigateTo(Screen.SignUp)
    }

    /**
     * Opens Screen.Forgotten through the same router, with nothing carried over from the form.
     */
    override fun forgotten() {
        router.navigateTo(Screen.Forgotten)
    }
}

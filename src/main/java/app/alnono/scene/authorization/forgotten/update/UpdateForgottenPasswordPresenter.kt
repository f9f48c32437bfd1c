/*
 * Carries out the password change for this screen. After a connectivity check, it runs a coroutine
 * on the UI executor that shows progress and sends the stored temp email, new password and PIN to
 * the API. If the call succeeds, it hides progress and navigates to the login screen. The
 * overridden exception handler also hides progress and shows the humanized error as a snackbar.
 */
package app.alnono.scene.authorization.forgotten.update

import app.alnono.R
import app.alnono.account.AccountManager
import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.api.Api
import app.alnono.scene.Screen
import app.alnono.util.InternetConnection

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UpdateForgottenPasswordPresenter @Inject constructor(
    v: UpdateForgottenPasswordScene.View,
    job: Job,
    executor: Executor,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager,
    private val router: FlowRouter,
    private val api: Api,
    private val accountManager: AccountManager,
    private val progressManager: ProgressManager,
    private val internetConnection: InternetConnection
) : ExceptionHandlingPresenter<UpdateForgottenPasswordScene.View>(
    v,
    job,
    executor,
    humanizer,
    resourceManager
), UpdateForgottenPasswordScene.Presenter {

    /**
     * view is accessed with a safe call, so with no view present the message is skipped, but
     * progress is still hidden first.
     */
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            view?.message(
                humanizer.humanize(exception),
                -1,
                Messageable.SNACKBAR
            )
        }
    }

    override fun changePassword(pin: String, password: String) {
        // The offline check runs before anything is launched, so no progress indicator appears and
        // no request is made while offline.
        if (!internetConnection.isOnline()) {
            view?.message(
                resourceManager.getString(R.string.error_no_inet),
                -1,
                Messageable.SNACKBAR
            )
            return
        }

        // executor.ui is passed as the coroutine context, and showing progress inside the
        // coroutine means it appears only for online attempts.
        launch(executor.ui) {
            progressManager.showProgress()

            // With no stored temp email nothing is sent, and progress is hidden at once.
            accountManager.tempEmail?.let {
                api.forgottenUpdateAsync(
                    it,
                    password,
                    pin
                ).await()

                // Runs only after await completes without throwing.
                progressManager.hideProgress()
                // Moves the user to the login screen through the flow router, after progress is
                // already hidden.
                router.navigateTo(Screen.Login)
            } ?: progressManager.hideProgress()
        }
    }

}

/*
 * Handles a password-reset request for the forgotten-password screen. reset first checks
 * connectivity. It then launches a coroutine on the executor's UI context that shows progress,
 * awaits the API call, stores the email in the account manager, hides progress and navigates to
 * the update screen. handler hides progress and toasts a readable message for exceptions that
 * reach it.
 */
package app.alnono.scene.authorization.forgotten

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

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class ForgottenPasswordPresenter @Inject constructor(
        v: ForgottenPasswordScene.View,
        job: Job,
        executor: Executor,
        humanizer: ExceptionHumanizer,
        resourceManager: ResourceManager,
        private val router: FlowRouter,
        private val api: Api,
        private val accountManager: AccountManager,
        private val progressManager: ProgressManager,
        private val internetConnection: InternetConnection
) : ExceptionHandlingPresenter<ForgottenPasswordScene.View>(
        v,
        job,
        executor,
        humanizer,
        resourceManager
), ForgottenPasswordScene.Presenter {
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            // view can be null, and then the message is dropped, but progress is still hidden.
            view?.message(humanizer.humanize(exception), -1, Messageable.TOAST)
        }
    }

    override fun reset(email: String) {
        if (!internetConnection.isOnline()) {
            view?.message(resourceManager.getString(R.string.error_no_inet), -1, Messageable.SNACKBAR)
            // Returning here means no progress is shown and no request is made.
            return
        }
        launch(executor.ui) {
            progressManager.showProgress()
            // If this throws, the lines below are skipped, so hiding progress and reporting the
            // error are left to handler, and no navigation happens.
            api.forgottenAsync(email).await()
            accountManager.tempEmail = email
            progressManager.hideProgress()
            router.navigateTo(Screen.ForgottenUpdate)
        }
    }
}

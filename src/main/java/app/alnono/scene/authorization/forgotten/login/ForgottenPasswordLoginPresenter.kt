/*
 * Runs the login flow. It checks connectivity, collects credentials from the view, waits for the
 * push user id, and calls the login API. It then either shows the server's message or saves the
 * token and starts the main flow. Progress is shown before collection and hidden when collection
 * fails, when the API answers, or in the exception handler. Coroutines are launched on
 * executor.ui.
 */
package app.alnono.scene.authorization.forgotten.login

import app.alnono.R
import app.alnono.account.Account
import app.alnono.account.AccountManager
import app.alnono.core.common.ExceptionHandler
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.Messageable
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.presenter.ExceptionHandlingPresenter
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.data.Result
import app.alnono.data.api.Api
import app.alnono.scene.Screen
import app.alnono.util.InternetConnection
import com.onesignal.OneSignal
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class ForgottenPasswordLoginPresenter @Inject constructor(
    v: ForgottenPasswordLoginScene.View,
    job: Job,
    executor: Executor,
    humanizer: ExceptionHumanizer,
    resourceManager: ResourceManager,

    private val router: FlowRouter,
    private val api: Api,
    private val accountManager: AccountManager,
    val progressManager: ProgressManager,
    val collector: ForgottenPasswordLoginScene.Collector,
    private val internetConnection: InternetConnection
) : ExceptionHandlingPresenter<ForgottenPasswordLoginScene.View>(v, job, executor, humanizer, resourceManager),
    ForgottenPasswordLoginScene.Presenter {

    override fun login() {
        // The view is captured once. If it is detached, nothing happens, not even the offline
        // message.
        val vw = view ?: return

        // The offline check runs before progress is shown, so there is no spinner to hide on this
        // path.
        if (!internetConnection.isOnline()) {
            view?.message(resourceManager.getString(R.string.error_no_inet), -1, Messageable.SNACKBAR)
            return
        }

        launch(executor.ui) {

            // Progress is shown before collecting, which is why the Failure branch below has to
            // hide it itself.
            progressManager.showProgress()

            val userLogin = when (val collected = collector.collect(vw)) {
                is Result.Failure -> {
                    progressManager.hideProgress()
                    this@ForgottenPasswordLoginPresenter.view?.message(
                        resourceManager.getString(collected.stringRes), -1, Messageable.TOAST
                    )
                    // Leaving the coroutine here means no API call is made for invalid input.
                    return@launch
                }
                is Result.Success -> collected.data
            }

            // The OneSignal user id is sent together with the credentials
            OneSignal.idsAvailable { userId, _ ->
                login(
                    userLogin.email, userLogin.password, userId
                )
            }
        }
    }

    /**
     * This is the second half of the flow and can also be called directly. After await it hides
     * the progress that login() showed. A status other than "error" or "ok" only hides the
     * progress.
     */
    fun login(email: String, password: String, userId: String) {
        launch(executor.ui) {

            // loginAsync returns a deferred result, and await suspends the UI coroutine until the
            // response arrives.
            val logRes = with(api) {
                loginAsync(email, password, userId)
            }.await()

            progressManager.hideProgress()

            when (logRes.status) {
                "error" -> {
                    view?.message(logRes.message, -1, Messageable.TOAST)
                }
                "ok" -> {
                    // The token is saved before routing, so the main flow starts with an
                    // authorized account.
                    accountManager.save(Account.Authorized(logRes.token))
                    router.startFlow(Screen.Root.Main)
                }
            }
        }
    }

    /**
     * For any exception that reaches this handler, such as a failed await, it hides progress and
     * turns the exception into a string resource for a toast.
     */
    override val handler: CoroutineExceptionHandler = object : ExceptionHandler() {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            progressManager.hideProgress()
            view?.let {
                val errorStringResId = humanizer.humanize(exception)
                it.message(errorStringResId, -1, Messageable.TOAST)
            }
        }
    }
}

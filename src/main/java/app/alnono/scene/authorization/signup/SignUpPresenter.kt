/*
 * Runs the sign-up flow. signUp checks connectivity, then on the UI executor shows progress and
 * asks the collector to read the form from the view. A collector failure hides progress and shows
 * a toast. A success waits for OneSignal's ids and passes the form data plus the OneSignal user id
 * to register. register calls the API, saves the returned token as an authorized account, hides
 * progress and opens the main flow. Progress shown in signUp is hidden only by the failure branch,
 * the end of register, or the exception handler.
 */
package app.alnono.scene.authorization.signup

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

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SignUpPresenter @Inject constructor(
        v: SignUpScene.View,
        job: Job,
        executor: Executor,
        humanizer: ExceptionHumanizer,
        resourceManager: ResourceManager,
        private val router: FlowRouter,
        private val api: Api,
        private val accountManager: AccountManager,
        private val collector: SignUpScene.Collector,
        private val progressManager: ProgressManager,
        private val internetConnection: InternetConnection
) : ExceptionHandlingPresenter<SignUpScene.View>(
        v, job, executor, humanizer, resourceManager
), SignUpScene.Presenter {


    /**
     * Hides progress first so the indicator does not outlive a failed step, then shows a generic
     * snackbar if a view is still attached.
     */
    override val handler = ExceptionHandler { coroutineContext, exception ->

        progressManager.hideProgress()

        view?.message("Problems", -1, Messageable.SNACKBAR)
    }

    override fun signUp() {
        // Captures the view once; if none is attached, sign-up does nothing.
        val view = view ?: return

        if (!internetConnection.isOnline()) {
            view.message(resourceManager.getString(R.string.error_no_inet), -1, Messageable.SNACKBAR)
            return
        }

        launch(executor.ui) {


            progressManager.showProgress()
            // A Failure carries a string resource id that is resolved for the toast below.
            when (val result = collector.collect(view)) {
                is Result.Failure -> {
                    progressManager.hideProgress()
                    this@SignUpPresenter.view?.message(resourceManager.getString(result.stringRes), -1, Messageable.TOAST)
                }
                is Result.Success -> {
                    // Registration needs the OneSignal user id of this device
                    OneSignal.idsAvailable { userId, registrationId ->
                        val data = result.data
                        // This callback is not a coroutine, so register starts its own coroutine
                        // to call the suspending API.
                        register(data.firstName, data.lastName, data.email, data.password, userId)
                    }
                }
            }
        }
    }


    private fun register(firstName: String, lastName: String, email: String, password: String, userId: String) {
        launch(executor.ui) {
            launch(executor.ui) {
                // If await throws, the account is not saved and the lines below never run, so
                // progress stays visible unless the handler hides it.
                val response = api.registerAsync(firstName, lastName, email, password, userId).await()
                // The token is saved before navigation, so the main flow starts with an authorized
                // account already stored.
                accountManager.save(Account.Authorized(response.token))
                progressManager.hideProgress()

                router.startFlow(Screen.Root.Main)
            }
        }
    }


}

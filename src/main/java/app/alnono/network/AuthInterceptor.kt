/*
 * Adds the bearer token of an authorized account to each outgoing request and then checks the
 * reply. A 429 reply gets a JSON error body, while an HTML reply starts a logout on the UI
 * executor and fails the call with an IOException, so the caller sees a network error and never
 * gets that response.
 */
package app.alnono.network

import app.alnono.account.Account
import app.alnono.account.AccountManager
import app.alnono.common.Constant
import app.alnono.core.common.Executor
import app.alnono.data.api.model.ErrorResponse
import app.alnono.scene.Screen
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import ru.terrakok.cicerone.Router

class AuthInterceptor @Inject constructor(
  private val manager: AccountManager,
  private val router: Router
, private val executor: Executor
, private val accountManager: AccountManager
) : Interceptor, CoroutineScope {

  /**
   * Created on the first launch. As a supervisor job, one failed logout coroutine does not cancel
   * later ones. It holds no dispatcher, so each launch supplies executor.ui.
   */
  override val coroutineContext: Job by lazy {
    SupervisorJob()
  }

  private fun authenticate(request: Request): Request {
    val builder = request.newBuilder()
    // Only Authorized accounts get a header, and other states send the request unchanged. header()
    // replaces any Authorization value already present.
    when (val account = manager.account) {
      is Account.Authorized -> builder.header(HttpHeader.AUTHORIZATION,
          Constant.bearer(account.token))
      else -> Unit
    }
    return builder.build()
  }

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    var response = chain.proceed(authenticate(chain.request()))
    val contentType: String =  response.header("Content-Type") ?: ""
    // 429 is checked first, so a 429 with a text/html body is rewritten and causes no logout. A
    // missing Content-Type becomes an empty string, so that response passes through.
    if(response.code == 429){
      response = tooManyRequestsError(response)
    }else if(contentType.startsWith("text/html")) {
      response = htmlTextError(response)
    }
    return response
  }

  // An HTML response logs the user out and sends them back to authorization
  private fun htmlTextError(response: Response) : Response {
    launch(executor.ui) {
      accountManager.remove()
      router.replaceScreen(Screen.Root.Authorization)

    }
    response.close()
    throw IOException("You must re-login")

  }

  private fun tooManyRequestsError(response: Response) : Response {

    // The original status code stays on the rewritten response; only the body is replaced with
    // this message, and the original one is closed to free its connection.
    val json= Gson().toJson(ErrorResponse("There is some error.Please try again later"))
    val newResponse=response.newBuilder().body(json.toResponseBody()).build()
    response.close()
    return newResponse
  }


}

/*
 * Builds the OkHttpClient with a 30-second read timeout and the injected Interceptor as an
 * application interceptor, so every call passes through it.
 */
package app.alnono.network

import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class OkHttpClientProvider @Inject constructor(
  private val authenticator: Interceptor
) : Provider<OkHttpClient> {

  override fun get(): OkHttpClient {
    return OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(authenticator)
        .build()
  }
}

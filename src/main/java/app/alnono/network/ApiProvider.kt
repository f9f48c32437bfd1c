/*
 * Builds the Api implementation from the injected Retrofit, so toothpick can supply Api through
 * this provider.
 */
package app.alnono.network

import app.alnono.data.api.Api
import javax.inject.Inject
import javax.inject.Provider
import retrofit2.Retrofit

class ApiProvider @Inject constructor(
  private val retrofit: Retrofit
) : Provider<Api> {

  override fun get(): Api {
    return retrofit.create(Api::class.java)
  }
}

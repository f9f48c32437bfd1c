/*
 * Toothpick factory that builds RetrofitProvider from the OkHttpClient and Gson resolved in the
 * given scope, in constructor order; it sets no scoping flags, so reuse follows NetworkModule's
 * bindings.
 */
package app.alnono.network

import com.google.gson.Gson
import okhttp3.OkHttpClient
import toothpick.Factory
import toothpick.Scope

class `RetrofitProvider$$Factory` : Factory<RetrofitProvider> {

  override fun hasProvidesSingletonInScopeAnnotation() = false
  override fun getTargetScope(scope: Scope) = scope
  override fun hasScopeAnnotation() = false
  override fun createInstance(scope: Scope): RetrofitProvider {
    return RetrofitProvider(getTargetScope(scope).getInstance(OkHttpClient::class.java),
        getTargetScope(scope).getInstance(Gson::class.java)
    )
  }
}

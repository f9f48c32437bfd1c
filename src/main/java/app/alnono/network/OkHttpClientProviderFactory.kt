/*
 * Toothpick factory that builds OkHttpClientProvider with the Interceptor resolved from the given
 * scope, which NetworkModule binds to AuthInterceptor; the factory sets no scoping flags itself.
 */
package app.alnono.network

import okhttp3.Interceptor
import toothpick.Factory
import toothpick.Scope

class `OkHttpClientProvider$$Factory` : Factory<OkHttpClientProvider> {

  override fun hasProvidesSingletonInScopeAnnotation() = false
  override fun getTargetScope(scope: Scope) = scope
  override fun hasScopeAnnotation() = false
  override fun createInstance(scope: Scope): OkHttpClientProvider {
    return OkHttpClientProvider(getTargetScope(scope).getInstance(Interceptor::class.java))
  }
}

/*
 * Toothpick factory that builds ApiProvider by resolving its Retrofit from the given scope; it
 * adds no scoping of its own, so NetworkModule's binding decides reuse.
 */
package app.alnono.network

import retrofit2.Retrofit
import toothpick.Factory
import toothpick.Scope

class `ApiProvider$$Factory` : Factory<ApiProvider> {

  override fun hasProvidesSingletonInScopeAnnotation() = false
  override fun getTargetScope(scope: Scope) = scope
  override fun hasScopeAnnotation() = false
  override fun createInstance(scope: Scope): ApiProvider {
    return ApiProvider(getTargetScope(scope).getInstance(Retrofit::class.java))
  }
}

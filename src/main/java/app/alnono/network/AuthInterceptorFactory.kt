/*
 * Toothpick factory for AuthInterceptor that resolves its constructor arguments from the given
 * scope in declaration order: AccountManager, Router, Executor, AccountManager. It sets no scope
 * or singleton flags, so reuse follows NetworkModule's singletonInScope binding.
 */
package app.alnono.network

import app.alnono.account.AccountManager
import app.alnono.core.common.Executor
import ru.terrakok.cicerone.Router
import toothpick.Factory
import toothpick.Scope

class `AuthInterceptor$$Factory` : Factory<AuthInterceptor> {

  override fun hasProvidesSingletonInScopeAnnotation() = false
  override fun getTargetScope(scope: Scope) = scope
  override fun hasScopeAnnotation() = false
  override fun createInstance(scope: Scope): AuthInterceptor {
    return AuthInterceptor(
        getTargetScope(scope).getInstance(AccountManager::class.java),
        getTargetScope(scope).getInstance(Router::class.java),
        getTargetScope(scope).getInstance(Executor::class.java),
        getTargetScope(scope).getInstance(AccountManager::class.java)
    )
  }
}

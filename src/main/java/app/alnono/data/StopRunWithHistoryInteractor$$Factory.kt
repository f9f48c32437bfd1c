/*
 * Builds StopRunWithHistoryInteractor for the Toothpick dependency injection library by resolving
 * its three use cases from a scope. The use cases are passed in the constructor's order: history,
 * stop, then local save.
 */
package app.alnono.data

import app.alnono.data.usecase.RunHistoryUseCase
import app.alnono.data.usecase.RunLocalsaveUseCase
import app.alnono.data.usecase.StopRunUseCase

import toothpick.Factory
import toothpick.Scope

class `StopRunWithHistoryInteractor$$Factory` : Factory<StopRunWithHistoryInteractor> {

  override fun createInstance(scope: Scope): StopRunWithHistoryInteractor {
    val targetScope = getTargetScope(scope)
    return StopRunWithHistoryInteractor(
        targetScope.getInstance<RunHistoryUseCase>(RunHistoryUseCase::class.java),
        targetScope.getInstance<StopRunUseCase>(StopRunUseCase::class.java),
        targetScope.getInstance<RunLocalsaveUseCase>(RunLocalsaveUseCase::class.java)
    )
  }

  /**
   * Resolves the dependencies from the caller's own scope, matching hasScopeAnnotation returning
   * false.
   */
  override fun getTargetScope(scope: Scope): Scope {
    return scope
  }

  override fun hasScopeAnnotation(): Boolean {
    return false
  }

  /**
   * Returns false, so the scope is not told to keep one shared instance.
   */
  override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
    return false
  }
}

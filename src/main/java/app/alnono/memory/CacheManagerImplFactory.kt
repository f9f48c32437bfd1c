/*
 * Toothpick factory that builds a new CacheManagerImpl on each createInstance call from the
 * scope's Context, uses the passed scope itself as target and reports no scope annotations.
 */
package app.alnono.memory

import android.content.Context
import toothpick.Factory
import toothpick.Scope

class `CacheManagerImpl$$Factory` : Factory<CacheManagerImpl> {
  override fun createInstance(scope: Scope): CacheManagerImpl = CacheManagerImpl(
        getTargetScope(scope).getInstance(Context::class.java)
    )

  override fun hasScopeAnnotation(): Boolean = false

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun getTargetScope(scope: Scope): Scope = scope
}

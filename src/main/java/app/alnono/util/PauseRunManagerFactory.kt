/*
 * Toothpick factory that builds a new PauseRunManager on each request, taking the Context from the
 * scope it is asked in, since it declares no scope or singleton annotation.
 */
package app.alnono.util

import android.content.Context
import toothpick.Factory
import toothpick.Scope

class `PauseRunManager$$Factory` : Factory<PauseRunManager> {
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun createInstance(scope: Scope): PauseRunManager {
        val targetScope = getTargetScope(scope)
        val context = targetScope.getInstance(
            Context::class.java
        )
        return PauseRunManager(context)
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}

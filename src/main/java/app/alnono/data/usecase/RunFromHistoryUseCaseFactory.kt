/*
 * Builds RunFromHistoryUseCase for Toothpick by taking the Android Context from the given scope,
 * which getTargetScope returns unchanged; neither scope nor singleton annotation is reported.
 */
package app.alnono.data.usecase

import android.content.Context
import toothpick.Factory
import toothpick.Scope

class `RunFromHistoryUseCase$$Factory` : Factory<RunFromHistoryUseCase> {
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): RunFromHistoryUseCase {
        val targetScope = getTargetScope(scope)
        // The use case reads its cache directory from whichever Context this scope supplies.
        val context = targetScope.getInstance(Context::class.java)
        return RunFromHistoryUseCase(context)
    }

}

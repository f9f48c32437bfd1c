/*
 * Builds CompleteRunUseCase for Toothpick by pulling Api from the given scope, with getTargetScope
 * returning that scope unchanged and both annotation checks answering false.
 */
package app.alnono.data.usecase

import app.alnono.data.api.Api
import toothpick.Factory
import toothpick.Scope

class `CompleteRunUseCase$$Factory` : Factory<CompleteRunUseCase> {
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun createInstance(scope: Scope): CompleteRunUseCase {
        val targetScope = getTargetScope(scope)
        // Each createInstance call constructs a new use case.
        val api = targetScope.getInstance(Api::class.java)
        return CompleteRunUseCase(api)
    }

}

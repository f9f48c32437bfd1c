package app.alnono.data.usecase

import app.alnono.data.api.Api

import toothpick.Factory
import toothpick.Scope

/**
 * This is a factory used by the Toothpick DI framework so do not change the name for any reason.
 */
class `RunHistoryUseCase$$Factory` : Factory<RunHistoryUseCase> {
    /**
     * Builds a new instance on every call, resolving Api from the scope it is given.
     */
    override fun createInstance(scope: Scope): RunHistoryUseCase {
        return RunHistoryUseCase(getTargetScope(scope).getInstance(Api::class.java))
    }

    /**
     * Resolves dependencies in the caller's scope, since no scope annotation narrows it.
     */
    override fun getTargetScope(scope: Scope): Scope = scope
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
    override fun hasScopeAnnotation(): Boolean = false
}

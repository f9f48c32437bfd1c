package app.alnono.data.usecase

import app.alnono.data.api.Api

import toothpick.Factory
import toothpick.Scope

/**
 * This is a factory used by the Toothpick DI framework so do not change the name for any reason.
 */
class `StopRunUseCase$$Factory` : Factory<StopRunUseCase> {
    /**
     * Creates a fresh instance for every injection, with Api taken from the given scope.
     */
    override fun createInstance(scope: Scope): StopRunUseCase =
        StopRunUseCase(getTargetScope(scope).getInstance(Api::class.java))

    /**
     * Uses the scope passed in, as the class declares no scope of its own.
     */
    override fun getTargetScope(scope: Scope): Scope = scope
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
    override fun hasScopeAnnotation(): Boolean = false
}

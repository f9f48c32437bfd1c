package app.alnono.data.usecase

import android.content.Context

import toothpick.Factory
import toothpick.Scope

/**
 * This is a factory used by the Toothpick DI framework so do not change the name for any reason.
 */
class `RunLocalsaveUseCase$$Factory` : Factory<RunLocalsaveUseCase> {
    /**
     * A new instance per call, built from the Context bound in the given scope.
     */
    override fun createInstance(scope: Scope): RunLocalsaveUseCase {
        return RunLocalsaveUseCase(getTargetScope(scope).getInstance(Context::class.java))
    }

    /**
     * Dependencies come from the caller's scope because this class has no scope annotation.
     */
    override fun getTargetScope(scope: Scope): Scope = scope
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
    override fun hasScopeAnnotation(): Boolean = false
}

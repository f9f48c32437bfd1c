/*
 * Builds an AuthorizationPresenter by pulling its View and FlowRouter from the scope, both of
 * which AuthorizationModule binds. Without that module installed, resolution fails. No scope
 * annotation is reported, so the scope itself is used.
 */
package app.alnono.scene.authorization

import app.alnono.core.presentation.router.FlowRouter

import toothpick.Factory
import toothpick.Scope

class `AuthorizationPresenter$$Factory` : Factory<AuthorizationPresenter> {
    override fun createInstance(scope: Scope): AuthorizationPresenter {
        val targetScope = getTargetScope(scope)

        return AuthorizationPresenter(
            targetScope.getInstance(AuthorizationScene.View::class.java),
            targetScope.getInstance(FlowRouter::class.java)
        )
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
}

/*
 * Builds InternetConnection for Toothpick from the Context found in the requesting scope, with no
 * scope or singleton rule.
 */
package app.alnono.util

import android.content.Context

import toothpick.Factory
import toothpick.Scope

class `InternetConnection$$Factory` : Factory<InternetConnection> {

    override fun createInstance(scope: Scope) =
        InternetConnection(getTargetScope(scope).getInstance(Context::class.java))

    override fun hasScopeAnnotation() = false
    override fun hasProvidesSingletonInScopeAnnotation() = false
    override fun getTargetScope(scope: Scope) = scope

}

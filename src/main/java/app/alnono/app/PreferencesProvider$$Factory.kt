/*
 * Creates PreferencesProvider for Toothpick by resolving Context and Gson from the given scope,
 * which also serves as the target scope. It declares no scope annotation and no singleton
 * annotation.
 */
package app.alnono.app

import android.content.Context

import com.google.gson.Gson

import toothpick.Factory
import toothpick.Scope

class `PreferencesProvider$$Factory` : Factory<PreferencesProvider> {

    override fun createInstance(scope: Scope) =
        getTargetScope(scope).let {
            PreferencesProvider(
                it.getInstance(Context::class.java),
                it.getInstance(Gson::class.java)
            )
        }

    override fun hasScopeAnnotation() = false
    override fun hasProvidesSingletonInScopeAnnotation() = false
    override fun getTargetScope(scope: Scope) = scope

}

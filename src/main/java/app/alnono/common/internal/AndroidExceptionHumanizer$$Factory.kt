/*
 * Builds an AndroidExceptionHumanizer for Toothpick by taking the Gson instance from the
 * requesting scope and passing it to the constructor.
 */
package app.alnono.common.internal

import com.google.gson.Gson

import toothpick.Factory
import toothpick.Scope

class `AndroidExceptionHumanizer$$Factory` : Factory<AndroidExceptionHumanizer> {

    /**
     * Gson comes from the target scope, which is the requesting scope itself, so Gson must be
     * resolvable there or in an ancestor.
     */
    override fun createInstance(scope: Scope) =
        AndroidExceptionHumanizer(getTargetScope(scope).getInstance(Gson::class.java))

    /**
     * Both flags are false, so a new humanizer is built on each request unless a module binds it
     * otherwise.
     */
    override fun hasScopeAnnotation() = false
    override fun hasProvidesSingletonInScopeAnnotation() = false
    override fun getTargetScope(scope: Scope) = scope

}

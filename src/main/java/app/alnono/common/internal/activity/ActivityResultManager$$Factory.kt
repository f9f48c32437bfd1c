/*
 * Gives Toothpick a way to build an ActivityResultManager with no arguments and no scope or
 * singleton rule of its own.
 */
package app.alnono.common.internal.activity

import toothpick.Factory
import toothpick.Scope

class `ActivityResultManager$$Factory` : Factory<ActivityResultManager> {

    /**
     * No dependencies are read from the scope, so each call returns a fresh manager.
     */
    override fun createInstance(scope: Scope) = ActivityResultManager()

    override fun hasScopeAnnotation() = false
    override fun hasProvidesSingletonInScopeAnnotation() = false
    override fun getTargetScope(scope: Scope) = scope

}

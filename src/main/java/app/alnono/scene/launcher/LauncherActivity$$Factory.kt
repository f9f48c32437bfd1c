/*
 * Builds a LauncherActivity with its no-argument constructor, then fills its injected fields
 * through LauncherActivity$$MemberInjector using the scope it was given. It declares no scope or
 * singleton annotation, so each call makes a new activity.
 */
package app.alnono.scene.launcher

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

class `LauncherActivity$$Factory` : Factory<LauncherActivity> {

    private val memberInjector: MemberInjector<LauncherActivity> = `LauncherActivity$$MemberInjector`()

    /**
     * Returns the scope unchanged, so the activity is injected from the caller's scope.
     */
    override fun getTargetScope(scope: Scope?): Scope? {
        return scope
    }

    override fun createInstance(scope: Scope?): LauncherActivity {
        val targetScope = getTargetScope(scope)
        val launcherActivity = LauncherActivity()
        memberInjector.inject(launcherActivity, targetScope)
        return launcherActivity
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}

/*
 * Builds a LauncherPresenter by resolving its view, Router and AccountManager from the given
 * scope. The View comes from LauncherModule's binding; Router and AccountManager are not bound in
 * that module.
 */
package app.alnono.scene.launcher

import app.alnono.account.AccountManager
import ru.terrakok.cicerone.Router
import toothpick.Factory
import toothpick.Scope

class `LauncherPresenter$$Factory` : Factory<LauncherPresenter> {

    override fun createInstance(scope: Scope?): LauncherPresenter {
        // The !! throws a NullPointerException for a null scope before any lookup.
        val targetScope = getTargetScope(scope)!!
        val view : LauncherScene.View = targetScope.getInstance(LauncherScene.View::class.java)
        val router = targetScope.getInstance(Router::class.java)
        val manager = targetScope.getInstance(AccountManager::class.java)
        return LauncherPresenter(view, router, manager)
    }

    override fun getTargetScope(scope: Scope?): Scope? {
        return scope
    }

    /**
     * No singleton flag here; LauncherModule adds singletonInScope instead.
     */
    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }
}

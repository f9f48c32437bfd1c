/*
 * Base activity that hands a subclass-supplied Cicerone navigator to an injected navigation holder
 * and sends the toolbar Up button through back handling. Its onCreate depends on the parent
 * onCreate having opened the scope and injected holder and helper first. The onScopeCreated
 * override adds an activity module to the scope before that injection runs.
 */
package app.alnono.core.ui.activity

import android.os.Bundle
import android.view.MenuItem

import app.alnono.core.common.internal.LifecycleAwareNavigationHolder
import app.alnono.core.common.internal.OnBackPressedHelperImpl
import app.alnono.core.di.module.AndroidxActivityModule

import javax.inject.Inject

import ru.terrakok.cicerone.Navigator

import toothpick.Scope

abstract class NavigatorActivity : ScopeAwareActivity() {
    @Inject
    lateinit var holder: LifecycleAwareNavigationHolder
    @Inject
    internal lateinit var helper: OnBackPressedHelperImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        holder.register(this)
        holder.setNavigator(navigator)
    }

    protected abstract val navigator: Navigator

    override fun onScopeCreated(scope: Scope) {
        super.onScopeCreated(scope)
        scope.installModules(AndroidxActivityModule(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The flag stays true only while onBackPressed runs, so the helper can tell a toolbar
            // Up press from a system back press.
            helper.invokedFromToolbar = true
            onBackPressed()
            helper.invokedFromToolbar = false
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}

package app.alnono.core.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.alnono.core.di.fragment.ScopeAware
import app.alnono.core.extension.uniqueName

import toothpick.Scope
import toothpick.Toothpick
import toothpick.smoothie.module.SmoothieActivityModule

/**
 * Implementation of [ScopeAware] which helps to re-use instances through individual screens.
 * Each activity is created new scope which will be closed when the activity is finishing.
 *
 * @see [ScopeAware] for details.
 *
 */
abstract class ScopeAwareActivity : AppCompatActivity(),
    ScopeAware {
    override fun onCreate(savedInstanceState: Bundle?) {
        val scope = this.createScope()
        // Modules are installed before injection so the bindings from SmoothieActivityModule can
        // be resolved by Toothpick.inject.
        onScopeCreated(scope)
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate, so fields injected here are not yet set while the
        // platform restores fragments inside super.onCreate.
        Toothpick.inject(this, scope)
    }

    override fun onDestroy() {
        // The scope is closed only when finishing; on a configuration change the same named scope
        // is reopened and its instances are reused.
        if (isFinishing) {
            Toothpick.closeScope(uniqueName)
        }
        super.onDestroy()
    }

    /**
     * @return a newly created scope for this activity.
     */
    protected open fun createScope(): Scope = Toothpick.openScopes(application,
        uniqueName
    )

    override fun onScopeCreated(scope: Scope) {
        scope.installModules(
            SmoothieActivityModule(
                this
            )
        )
    }
}

/*
 * Hosts the launcher scene. When its scope is created it installs LauncherModule, which binds this
 * activity as the view and supplies the presenter. On a fresh start, onCreate asks that presenter
 * to launch, and the navigator then puts the chosen screen into the layout's container. Activity
 * results and permission results are routed to their handlers before the framework defaults get
 * them.
 */
package app.alnono.scene.launcher

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import app.alnono.R
import app.alnono.common.internal.activity.ActivityResultManager
import app.alnono.core.ui.activity.NavigatorActivity
import javax.inject.Inject
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import toothpick.Scope

class LauncherActivity : NavigatorActivity(), LauncherScene.View {

    @Inject
    lateinit var presenter: LauncherScene.Presenter

    @Inject
    lateinit var activityResultManager: ActivityResultManager

    /**
     * Screens are shown as fragments inside R.id.container, which comes from activity_launcher.
     */
    override val navigator = object : SupportAppNavigator(this, supportFragmentManager, R.id.container) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        // Launches only on a fresh start: no fragments, or only the results helper. If fragments
        // were restored, for example after rotation, the shown screen is kept rather than
        // replaced.
        if (supportFragmentManager.fragments.isEmpty() || supportFragmentManager.holdsOnlyActivityResultsFragment()) {
            presenter.launch()
        }
    }

    override fun onScopeCreated(scope: Scope) {
        super.onScopeCreated(scope)
        // These bindings are what the injected presenter and the view are resolved from.
        scope.installModules(LauncherModule(this))
    }

    /**
     * Android calls this overload only for activities that persist across reboots; the regular
     * onCreate above does the launch.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        Toast.makeText(this, "Link -> https://console.sample-app.example/api/", Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val permissionCompatDelegate = ActivityCompat.getPermissionCompatDelegate()
        // When a global delegate that accepts the callback is set, it takes the result and super
        // is skipped.
        if (permissionCompatDelegate is ActivityCompat.OnRequestPermissionsResultCallback) {
            permissionCompatDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The manager returns true when it consumed the result; only unconsumed results reach
        // super.
        if (!activityResultManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // True when the only attached fragment is the helper that delivers activity results
    private fun FragmentManager.holdsOnlyActivityResultsFragment(): Boolean = fragments.size == 1
            && fragments.first().javaClass.simpleName == "ActivityResultsSupportFragment"
}

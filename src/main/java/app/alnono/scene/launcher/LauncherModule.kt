/*
 * Binds the launcher activity into its scope under Activity, FragmentActivity and
 * LauncherScene.View, and adds a Job built from it. ProgressManager and the presenter are bound as
 * singletons in this scope.
 */
package app.alnono.scene.launcher

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.alnono.core.extension.androidJob
import app.alnono.core.presentation.ProgressManager
import app.alnono.core.presentation.internal.DialogProgressManager
import kotlinx.coroutines.Job
import toothpick.config.Module

class LauncherModule(launcherActivity: LauncherActivity) : Module() {

    init {
        bind(Job::class.java).toInstance(androidJob(launcherActivity))
        bind(Activity::class.java).toInstance(launcherActivity)
        bind(FragmentActivity::class.java).toInstance(launcherActivity)
        // singletonInScope gives one DialogProgressManager per scope, shared by every injection
        // point.
        bind(ProgressManager::class.java).to(DialogProgressManager::class.java).singletonInScope()
        bind(LauncherScene.View::class.java).toInstance(launcherActivity)
        // One LauncherPresenter per scope, so re-injection returns the same presenter.
        bind(LauncherScene.Presenter::class.java).to(LauncherPresenter::class.java).singletonInScope()
    }
}

/*
 * Injects LauncherActivity's fields from a Toothpick scope. The NavigatorActivity fields are
 * injected first, and then the presenter and ActivityResultManager this activity declares.
 */
package app.alnono.scene.launcher

import app.alnono.common.internal.activity.ActivityResultManager
import app.alnono.core.ui.activity.NavigatorActivity
import app.alnono.core.ui.activity.`NavigatorActivity$$MemberInjector`
import toothpick.MemberInjector
import toothpick.Scope

class `LauncherActivity$$MemberInjector` : MemberInjector<LauncherActivity>{

    private val superMemberInjector: MemberInjector<NavigatorActivity> = `NavigatorActivity$$MemberInjector`()

    override fun inject(launcherActivity: LauncherActivity, scope: Scope?) {
        // The superclass fields go first so that the whole inherited state is set before this
        // class's fields.
        superMemberInjector.inject(launcherActivity, scope)
        // A null scope fails here with a NullPointerException, before either field is assigned.
        launcherActivity.presenter =  scope!!.getInstance(LauncherScene.Presenter::class.java)
        launcherActivity.activityResultManager =  scope.getInstance(ActivityResultManager::class.java)
    }
}

/*
 * Fills a NavigatorActivity's holder and helper fields from a Toothpick scope, looking each up by
 * class, before the activity's onCreate uses them.
 */
package app.alnono.core.ui.activity

import app.alnono.core.common.internal.LifecycleAwareNavigationHolder
import app.alnono.core.common.internal.OnBackPressedHelperImpl

import toothpick.MemberInjector
import toothpick.Scope

class `NavigatorActivity$$MemberInjector` : MemberInjector<NavigatorActivity> {

    override fun inject(activity: NavigatorActivity, scope: Scope) {
        activity.holder = scope.getInstance(LifecycleAwareNavigationHolder::class.java)
        activity.helper = scope.getInstance(OnBackPressedHelperImpl::class.java)
    }
}

/*
 * Fills the holder field of a BaseContainerFragment with the instance the given Toothpick scope
 * returns for LifecycleAwareNavigationHolder.
 */
package app.alnono.core.ui.fragment.container

import app.alnono.core.common.internal.LifecycleAwareNavigationHolder
import toothpick.MemberInjector
import toothpick.Scope

class `BaseContainerFragment$$MemberInjector` : MemberInjector<BaseContainerFragment> {

    override fun inject(fragment: BaseContainerFragment, scope: Scope) {
        fragment.holder = scope.getInstance(LifecycleAwareNavigationHolder::class.java)
    }
}

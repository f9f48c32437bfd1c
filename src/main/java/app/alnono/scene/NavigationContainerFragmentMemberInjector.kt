/*
 * Fills NavigationContainerFragment's injected fields from a Toothpick scope. It first delegates
 * to BaseContainerFragment's injector for inherited fields, then resolves router and helper.
 */
package app.alnono.scene

import app.alnono.core.common.OnBackPressedHelper
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.core.ui.fragment.container.BaseContainerFragment
import app.alnono.core.ui.fragment.container.`BaseContainerFragment$$MemberInjector`

import toothpick.MemberInjector
import toothpick.Scope

class `NavigationContainerFragment$$MemberInjector` : MemberInjector<NavigationContainerFragment> {

    private val superMemberInjector: MemberInjector<BaseContainerFragment> = `BaseContainerFragment$$MemberInjector`()

    override fun inject(fragment: NavigationContainerFragment, scope: Scope) {
        // Base-class fields are injected before this class's own fields.
        superMemberInjector.inject(fragment, scope)
        // The scope is expected to bind FlowRouter, as onScopeCreated installs it.
        fragment.router = scope.getInstance(FlowRouter::class.java)
        fragment.helper = scope.getInstance(OnBackPressedHelper::class.java)
    }
}

/*
 * Fills an AuthorizationFragment's injected fields from a scope: first the fields declared by
 * BaseContainerFragment, then the presenter.
 */
package app.alnono.scene.authorization

import app.alnono.core.ui.fragment.container.BaseContainerFragment
import app.alnono.core.ui.fragment.container.`BaseContainerFragment$$MemberInjector`

import toothpick.MemberInjector
import toothpick.Scope

class `AuthorizationFragment$$MemberInjector` : MemberInjector<AuthorizationFragment> {

    private val superMemberInjector: MemberInjector<BaseContainerFragment> = `BaseContainerFragment$$MemberInjector`()

    override fun inject(target: AuthorizationFragment, scope: Scope) {
        // The base class fields are injected first so the whole hierarchy is populated before the
        // subclass field.
        superMemberInjector.inject(target, scope)
        target.presenter = scope.getInstance(AuthorizationScene.Presenter::class.java)
    }
}

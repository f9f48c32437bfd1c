/*
 * Fills MainFragment's injected fields: first the inherited BaseContainerFragment fields, then the
 * presenter resolved from the given scope.
 */
package app.alnono.scene.main

import app.alnono.core.ui.fragment.container.BaseContainerFragment
import app.alnono.core.ui.fragment.container.`BaseContainerFragment$$MemberInjector`

import toothpick.MemberInjector
import toothpick.Scope

class `MainFragment$$MemberInjector` : MemberInjector<MainFragment> {
    private val superMemberInjector: MemberInjector<BaseContainerFragment> =
        `BaseContainerFragment$$MemberInjector`()

    override fun inject(target: MainFragment, scope: Scope) {
        superMemberInjector.inject(target, scope)
        // Needs a MainScene.Presenter binding in the scope, which MainModule supplies once it is
        // installed.
        target.presenter = scope.getInstance(MainScene.Presenter::class.java)

    }
}

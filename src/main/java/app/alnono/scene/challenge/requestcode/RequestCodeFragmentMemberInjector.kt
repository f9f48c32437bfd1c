/*
 * Fills the fragment's presenter, router and helper fields from a Toothpick scope; these lateinit
 * fields must be set this way before the fragment uses them.
 */
package app.alnono.scene.challenge.requestcode

import app.alnono.core.common.OnBackPressedHelper
import app.alnono.core.presentation.router.FlowRouter
import toothpick.MemberInjector
import toothpick.Scope

// Toothpick locates this class by its name.
class `RequestCodeFragment$$MemberInjector` : MemberInjector<RequestCodeFragment> {

    override fun inject(target: RequestCodeFragment, scope: Scope) {
        target.presenter = scope.getInstance(RequestCodeScene.Presenter::class.java)
        target.router = scope.getInstance(FlowRouter::class.java)
        target.helper = scope.getInstance(OnBackPressedHelper::class.java)
    }
}

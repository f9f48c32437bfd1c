/*
 * Fills the fragment's three injected fields from a toothpick scope, which is expected to hold
 * bindings for the presenter, router and back-press helper; CompleteModule provides the presenter
 * binding.
 */
package app.alnono.scene.challenge.complete

import app.alnono.core.common.OnBackPressedHelper
import app.alnono.core.presentation.router.FlowRouter

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Challenge completing fragment member injector.
 */
class `CompleteFragment$$MemberInjector` : MemberInjector<CompleteFragment> {

    /** @inheritdoc */
    override fun inject(target: CompleteFragment, scope: Scope) {
        target.presenter = scope.getInstance(CompleteScene.Presenter::class.java)
        target.router = scope.getInstance(FlowRouter::class.java)
        target.helper = scope.getInstance(OnBackPressedHelper::class.java)
    }
}

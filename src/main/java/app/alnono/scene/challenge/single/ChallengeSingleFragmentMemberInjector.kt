/*
 * Fills the fragment's presenter, back-press helper and flow router from the given scope; the
 * presenter comes from the binding that ChallengeSingleModule installs.
 */
package app.alnono.scene.challenge.single

import app.alnono.core.common.OnBackPressedHelper
import app.alnono.core.presentation.router.FlowRouter

import toothpick.MemberInjector
import toothpick.Scope

class `ChallengeSingleFragment$$MemberInjector` : MemberInjector<ChallengeSingleFragment> {

    override fun inject(fragment: ChallengeSingleFragment, scope: Scope) {
        fragment.presenter = scope.getInstance(ChallengeSingleScene.Presenter::class.java)
        fragment.helper = scope.getInstance(OnBackPressedHelper::class.java)
        fragment.router = scope.getInstance(FlowRouter::class.java)
    }

}

/*
 * Fills TeamsFragment.presenter by asking the scope for a TeamsScene.Presenter, a binding that
 * TeamsModule supplies when it is installed in that scope.
 */
package app.alnono.scene.challenge.team

import toothpick.MemberInjector
import toothpick.Scope

class `TeamsFragment$$MemberInjector` : MemberInjector<TeamsFragment> {
    override fun inject(fragment: TeamsFragment, scope: Scope) {
        fragment.presenter = scope.getInstance(TeamsScene.Presenter::class.java)
    }
}

/*
 * Sets the fragment's presenter field by asking the given scope for its
 * UpdateForgottenPasswordScene.Presenter binding.
 */
package app.alnono.scene.authorization.forgotten.update

import toothpick.MemberInjector
import toothpick.Scope

class `UpdateForgottenPasswordFragment$$MemberInjector` : MemberInjector<UpdateForgottenPasswordFragment> {

    override fun inject(target: UpdateForgottenPasswordFragment, scope: Scope) {
        target.presenter = scope.getInstance(UpdateForgottenPasswordScene.Presenter::class.java)
    }

}

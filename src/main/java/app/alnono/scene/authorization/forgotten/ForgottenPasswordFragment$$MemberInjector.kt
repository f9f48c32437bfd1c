/*
 * Sets the fragment's injected presenter from the scope's presenter binding, so that binding must
 * already exist there.
 */
package app.alnono.scene.authorization.forgotten

import toothpick.MemberInjector
import toothpick.Scope

class `ForgottenPasswordFragment$$MemberInjector`: MemberInjector<ForgottenPasswordFragment> {
    override fun inject(target: ForgottenPasswordFragment, scope: Scope) {
        target.presenter = scope.getInstance(ForgottenPasswordScene.Presenter::class.java)
    }
}

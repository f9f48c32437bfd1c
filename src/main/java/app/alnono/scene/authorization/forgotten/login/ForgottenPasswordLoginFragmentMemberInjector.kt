/*
 * Sets the fragment's presenter from the scope, which must already hold a Presenter binding such
 * as the login module's.
 */
package app.alnono.scene.authorization.forgotten.login

import toothpick.MemberInjector
import toothpick.Scope

class `ForgottenPasswordLoginFragment$$MemberInjector` :
    MemberInjector<ForgottenPasswordLoginFragment> {
    override fun inject(target: ForgottenPasswordLoginFragment, scope: Scope) {
        target.presenter = scope.getInstance(ForgottenPasswordLoginScene.Presenter::class.java)
    }
}

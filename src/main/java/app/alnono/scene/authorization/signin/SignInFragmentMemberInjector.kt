/*
 * Copies the injected presenter into SignInFragment from a given scope.
 */
package app.alnono.scene.authorization.signin

import toothpick.MemberInjector
import toothpick.Scope

class `SignInFragment$$MemberInjector` :
    MemberInjector<SignInFragment> {
    override fun inject(target: SignInFragment, scope: Scope) {
        // SignInModule binds this interface, so it must already be installed in the scope.
        target.presenter = scope.getInstance(SignInScene.Presenter::class.java)
    }
}

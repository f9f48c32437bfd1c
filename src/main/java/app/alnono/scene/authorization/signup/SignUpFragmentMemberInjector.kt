package app.alnono.scene.authorization.signup

import toothpick.MemberInjector
import toothpick.Scope

class `SignUpFragment$$MemberInjector` : MemberInjector<SignUpFragment> {
    /**
     * This runs after the constructor, so the lateinit presenter field is unset until then.
     */
    override fun inject(target: SignUpFragment, scope: Scope) {
        // The presenter is looked up from the scope, so SignUpModule must already be installed
        // there.
        target.presenter = scope.getInstance(SignUpScene.Presenter::class.java)
    }
}

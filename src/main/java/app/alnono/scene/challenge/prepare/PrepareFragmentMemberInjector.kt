package app.alnono.scene.challenge.prepare

import toothpick.MemberInjector
import toothpick.Scope

// Toothpick finds this class by its name
class `PrepareFragment$$MemberInjector` : MemberInjector<PrepareFragment> {

    override fun inject(fragment: PrepareFragment, scope: Scope) {
        // Resolves whatever PrepareModule bound, a scope singleton.
        fragment.presenter = scope.getInstance(PrepareScene.Presenter::class.java)
    }
}

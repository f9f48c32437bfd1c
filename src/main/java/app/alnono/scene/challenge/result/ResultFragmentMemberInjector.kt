/*
 * Sets the fragment's presenter field to the ResultScene.Presenter resolved from the scope.
 */
package app.alnono.scene.challenge.result

import toothpick.MemberInjector
import toothpick.Scope

class `ResultFragment$$MemberInjector` : MemberInjector<ResultFragment> {

    override fun inject(target: ResultFragment, scope: Scope) {
        target.presenter = scope.getInstance(ResultScene.Presenter::class.java)
    }
}

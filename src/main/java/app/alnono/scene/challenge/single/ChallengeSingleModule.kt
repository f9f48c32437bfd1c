/*
 * Adds the scene bindings on top of the CoroutineModule set up with the same fragment.
 */
package app.alnono.scene.challenge.single

import app.alnono.core.di.module.CoroutineModule

class ChallengeSingleModule(fragment: ChallengeSingleFragment) : CoroutineModule(fragment) {

    init {
        bind(ChallengeSingleScene.View::class.java).toInstance(fragment)
        // singletonInScope gives every request within one scope the same ChallengeSinglePresenter.
        bind(ChallengeSingleScene.Presenter::class.java)
            .to(ChallengeSinglePresenter::class.java)
            .singletonInScope()
    }

}

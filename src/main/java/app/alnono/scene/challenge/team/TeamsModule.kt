/*
 * Wires TeamsScene for one TeamsFragment. The fragment itself is bound as the View, and
 * TeamsPresenter is bound as the Presenter as a singleton in the scope, so every lookup there
 * shares one presenter.
 */
package app.alnono.scene.challenge.team

import app.alnono.core.di.module.CoroutineModule

class TeamsModule(fragment: TeamsFragment) : CoroutineModule(fragment) {
    init {
        bind(TeamsScene.View::class.java).toInstance(fragment)
        bind(TeamsScene.Presenter::class.java).to(TeamsPresenter::class.java).singletonInScope()
    }
}

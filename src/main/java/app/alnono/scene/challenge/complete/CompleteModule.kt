/*
 * Registers the fragment as the scene's View and CompletePresenter as its Presenter, on top of
 * what CoroutineModule binds.
 */
package app.alnono.scene.challenge.complete

import app.alnono.core.di.module.CoroutineModule

/**
 * Challenge completing module.
 */
class CompleteModule(f: CompleteFragment) : CoroutineModule(f) {

    init {
        bind(CompleteScene.View::class.java).toInstance(f)
        // singletonInScope keeps one presenter per scope, shared by every injection of it.
        bind(CompleteScene.Presenter::class.java).to(CompletePresenter::class.java).singletonInScope()
    }
}

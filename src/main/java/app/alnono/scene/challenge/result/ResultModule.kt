/*
 * Creates the bindings for one result screen: the fragment serves as the view, the challenge id is
 * wrapped as Wrapper.Int, and ResultPresenter provides the presenter. singletonInScope gives the
 * fragment and any later lookups in this scope the same presenter.
 */
package app.alnono.scene.challenge.result

import app.alnono.core.di.module.CoroutineModule
import app.alnono.data.Wrapper
import app.alnono.data.wrap

class ResultModule(fragment: ResultFragment, id: Int) : CoroutineModule(fragment) {

    init {
        bind(ResultScene.View::class.java).toInstance(fragment)
        bind(Wrapper.Int::class.java).toInstance(id.wrap())
        bind(ResultScene.Presenter::class.java).to(ResultPresenter::class.java).singletonInScope()
    }
}

/*
 * Installed by RequestCodeFragment.onScopeCreated. The View is the fragment itself, the presenter
 * is one RequestCodePresenter per scope, and the Collector is a single RequestCodeCollector
 * instance.
 */
package app.alnono.scene.challenge.requestcode

import app.alnono.core.di.module.CoroutineModule

/**
 * Binding interfaces and implementations of [RequestCodeScene].
 */
class RequestCodeModule(fragment: RequestCodeFragment) : CoroutineModule(fragment) {

  init {
    bind(RequestCodeScene.View::class.java).toInstance(fragment)
    bind(RequestCodeScene.Presenter::class.java).to(RequestCodePresenter::class.java).singletonInScope()
    bind(RequestCodeScene.Collector::class.java).toInstance(RequestCodeCollector())
  }
}

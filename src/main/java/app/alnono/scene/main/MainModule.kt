/*
 * Provides the main screen's bindings: the fragment as the view, MainPresenter and an in-memory
 * challenges store as one instance per scope, and a MainRouter over the outer router through
 * ContainerModule.
 */
package app.alnono.scene.main

import app.alnono.core.di.module.ContainerModule
import app.alnono.scene.main.provider.ChallengesMemoryStore
import app.alnono.scene.main.provider.ChallengesStore
import app.alnono.scene.main.provider.RunningData
import app.alnono.scene.main.provider.RunningDataStore
import app.alnono.scene.main.roter.MainRouter
import app.alnono.util.PauseRunManager

import ru.terrakok.cicerone.Router

class MainModule(fragment:MainFragment, router: Router, pauseRunManager: PauseRunManager) : ContainerModule<MainRouter>(MainRouter(router), MainRouter::class.java) {
    init {
        bind(MainScene.View::class.java).toInstance(fragment)
        bind(MainScene.Presenter::class.java).to(MainPresenter::class.java).singletonInScope()
        bind(ChallengesStore::class.java).to(ChallengesMemoryStore::class.java).singletonInScope()
        // A saved paused run is bound with isRestoredRun set, so its consumers can tell it is a
        // resumed run; otherwise a fresh RunningDataStore is bound.
        if(pauseRunManager.isRunSaved()) {
            bind(RunningData::class.java).toInstance(
                pauseRunManager.getRun()?.apply {
                    isRestoredRun = true
                })
        }else{
            bind(RunningData::class.java).toInstance(RunningDataStore() )

        }
    }
}

/*
 * Wires the run screen's dependencies for a fragment: the distance already run and the run id as
 * wrapped values, the fragment as the view, and a location permission manager.
 */
package app.alnono.scene.challenge.run

import app.alnono.core.common.PermissionManager
import app.alnono.core.common.internal.AndroidPermissionManager
import app.alnono.core.di.module.CoroutineModule
import app.alnono.data.Wrapper
import app.alnono.data.wrap

class RunModule(f: RunFragment, distanceRan : Double, runId : Long) : CoroutineModule(f) {
	init {
		bind(Wrapper.Double::class.java)
				.toInstance(distanceRan.wrap())
		bind(Wrapper.Long::class.java)
				.toInstance(runId.wrap())
		bind(RunScene.View::class.java)
				.toInstance(f)
		// One presenter instance is shared within this scope.
		bind(RunScene.Presenter::class.java).to(RunPresenter::class.java)
				.singletonInScope()
		bind(PermissionManager::class.java).toInstance(AndroidPermissionManager(f, *RunScene.PERMISSIONS))
	}
}

/*
 * Fills RunFragment's five @Inject fields from a Toothpick scope. RunFragment$$Factory calls it
 * right after constructing the fragment.
 */
package app.alnono.scene.challenge.run

import app.alnono.core.common.OnBackPressedHelper
import app.alnono.core.presentation.router.FlowRouter
import app.alnono.util.LocationServiceDataStorage
import app.alnono.util.PauseRunManager
import toothpick.MemberInjector
import toothpick.Scope

// Toothpick locates this class by its name
class `RunFragment$$MemberInjector` : MemberInjector<RunFragment> {

    /**
     * Each value is fetched by its class from the given scope and assigned to the matching
     * lateinit field. Reading any of these fields before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun inject(target: RunFragment, scope: Scope) {
        target.presenter = scope.getInstance(RunScene.Presenter::class.java)
        target.router = scope.getInstance(FlowRouter::class.java)
        target.helper = scope.getInstance(OnBackPressedHelper::class.java)
        target.runningDataStorage = scope.getInstance(LocationServiceDataStorage::class.java)
        target.pauseRunManager = scope.getInstance(PauseRunManager::class.java)
    }
}

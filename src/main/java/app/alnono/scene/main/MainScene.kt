/*
 * Defines the contract between the main screen's view and presenter, and the two navigation items
 * the presenter can select.
 */
package app.alnono.scene.main

import androidx.annotation.IntDef

import app.alnono.R
import app.alnono.core.presentation.Attachable
import app.alnono.core.presentation.common.Starting
import app.alnono.scene.main.provider.RunningData

import kotlin.annotation.AnnotationRetention

interface MainScene {
    /**
     * IntDef limits the select and reSelect arguments to R.id.all and R.id.my during lint checks;
     * with source retention it leaves nothing at runtime.
     */
    @IntDef(Navigation.ALL, Navigation.MY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Navigation {
        companion object {
            const val ALL = R.id.all
            const val MY = R.id.my
        }
    }

    interface View: Attachable {
        fun onUncompletedRun()
        fun onResumeRun(runningData: RunningData)
        fun showError(error: String)
    }

    interface Presenter: Starting {
        fun checkUnCompetedRun()
        fun select(@Navigation item: Int)
        fun reSelect(@Navigation item: Int)
        fun saveRun()
        fun deleteRun()
    }
}

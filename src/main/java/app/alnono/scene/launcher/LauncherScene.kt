/*
 * Pairs an empty View marker with a Presenter that only inherits launch from Launching.
 */
package app.alnono.scene.launcher

import app.alnono.core.presentation.common.Launching

interface LauncherScene {
    interface View
    interface Presenter : Launching
}

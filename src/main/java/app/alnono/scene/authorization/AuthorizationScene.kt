/*
 * Contracts for the flow: View is empty, and Presenter only adds Starting.
 */
package app.alnono.scene.authorization

import app.alnono.core.presentation.common.Starting

interface AuthorizationScene {

    interface View
    interface Presenter : Starting
}

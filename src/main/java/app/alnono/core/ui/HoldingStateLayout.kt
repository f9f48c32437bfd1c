/*
 * Lets anything holding a StateLayout implement StateView. Custom states are applied by name
 * through customState, and all other states through their state value.
 */
package app.alnono.core.ui

import app.alnono.core.presentation.StateView
import app.alnono.core.widget.StateLayout

interface HoldingStateLayout: StateView {
    val stateLayout: StateLayout

    override fun showState(state: StateView.State) {
        if (state is StateView.State.Custom)
            stateLayout.customState = state.name
        else
            stateLayout.state = state.state
    }
}

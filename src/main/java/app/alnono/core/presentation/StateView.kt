/*
 * Lets a view switch between none, empty, progress, content or a named custom state.
 */
package app.alnono.core.presentation

interface StateView {

  /**
   * Custom states all share code -1 and differ only by name.
   */
  sealed class State private constructor(val state: Int) {

    object None : State(-2)
    object Empty : State(0)
    object Progress : State(1)
    object Content : State(2)
    class Custom(val name: String) : State(-1)
  }

  fun showState(state: State)
}

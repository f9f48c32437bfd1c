/*
 * Holds its view weakly and hides it between onStop and onStart. Actions passed to onBind while
 * the view is hidden are queued and run in order on the next onStart.
 */
package app.alnono.core.presentation.presenter

import app.alnono.core.extension.weak
import app.alnono.core.presentation.common.Starting
import java.lang.ref.WeakReference

abstract class Presenter<out V>(view: V) : Starting {

  /**
   * Starts true, so onBind runs immediately until the first onStop.
   */
  private var isViewAvailable = true

  protected val reference: WeakReference<out V> = view.weak()
  val view: V?
    get() = if (isViewAvailable) reference.get() else null

  private val bindObservables: MutableList<() -> Unit> = mutableListOf()

  override fun onStart() {
    isViewAvailable = true
    notifyOnBind()
  }

  override fun onStop() {
    isViewAvailable = false
  }

  fun onBind(action: () -> Unit) {
    if (isViewAvailable) action() else bindObservables += action
  }

  /**
   * Clearing the queue after running it keeps each queued action from running more than once.
   */
  private fun notifyOnBind() {
    bindObservables.forEach { it() }
    bindObservables.clear()
  }

  override fun onDestroy() {}

  override fun start() {}
}

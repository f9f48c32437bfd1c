/*
 * A coroutine presenter whose scope also routes uncaught coroutine exceptions to a handler that
 * subclasses provide, with a humanizer and a resource manager available for building messages.
 */
package app.alnono.core.presentation.presenter

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.presentation.Attachable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

abstract class ExceptionHandlingPresenter<out V : Attachable>(
  view: V,
  job: Job,
  executor: Executor,
  protected val humanizer: ExceptionHumanizer,
  val resourceManager: ResourceManager
) : CoroutinePresenter<V>(view, job, executor) {

  abstract val handler: CoroutineExceptionHandler

  /**
   * The context is built lazily so that the abstract handler is first read after the subclass has
   * initialized it. The result is fixed after that first access.
   */
  override val coroutineContext: CoroutineContext by lazy {
    super.coroutineContext + handler
  }
}

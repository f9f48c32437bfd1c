/*
 * A presenter that is also a CoroutineScope. Its coroutines run on the executor's ui context under
 * the given job, so cancelling that job cancels them all.
 */
package app.alnono.core.presentation.presenter

import app.alnono.core.common.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class CoroutinePresenter<out V>(
  view: V,
  protected val job: Job,
  val executor: Executor
) : Presenter<V>(view), CoroutineScope {

  override val coroutineContext: CoroutineContext
    get() = executor.ui + job
}

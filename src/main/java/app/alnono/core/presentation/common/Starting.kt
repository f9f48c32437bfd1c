/*
 * Lifecycle contract that Presenter implements to control when its view is available.
 */
package app.alnono.core.presentation.common

interface Starting {

  fun start()

  fun onStart()

  fun onStop()

  fun onDestroy()
}

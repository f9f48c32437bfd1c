/*
 * Contract for showing and hiding a progress indicator; DialogProgressManager implements it.
 */
package app.alnono.core.presentation

interface ProgressManager {

  fun showProgress()

  fun hideProgress()
}

/*
 * Declares a single launch entry point with no arguments or result.
 */
package app.alnono.core.presentation.common

interface Launching {

  fun launch()
}

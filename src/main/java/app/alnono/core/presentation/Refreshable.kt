/*
 * Adds a writable refreshing flag to the attached-state contract.
 */
package app.alnono.core.presentation

interface Refreshable : Attachable {

  var isRefreshing: Boolean
}

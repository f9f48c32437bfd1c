/*
 * Declares whether the toolbar is visible, and whether going back is allowed, which defaults to
 * true.
 */
package app.alnono.core.ui

interface VisibleToolbar {
    val isVisibleToolbar: Boolean
    val isBackAllowed: Boolean get() = true
}

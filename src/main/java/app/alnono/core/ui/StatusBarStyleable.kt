/*
 * Reports whether a light status bar is wanted; this is false unless an implementer overrides it.
 */
package app.alnono.core.ui

interface StatusBarStyleable {
    val isLightStatusBar: Boolean get() = false
}

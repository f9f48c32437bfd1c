/*
 * Exposes whether a back action came from the toolbar.
 */
package app.alnono.core.common

interface OnBackPressedHelper {
    val invokedFromToolbar: Boolean
}

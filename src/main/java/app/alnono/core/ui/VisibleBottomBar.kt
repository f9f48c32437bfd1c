/*
 * Declares whether the bottom bar is visible; every implementer must supply the value.
 */
package app.alnono.core.ui

interface VisibleBottomBar {
    val isVisibleBottomBar: Boolean
}

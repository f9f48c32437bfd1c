/*
 * Marks a component that exposes a LinearLayout as its bottom view.
 */
package app.alnono.core.ui

import android.widget.LinearLayout

interface HoldingBottomBar {
    val bottomView: LinearLayout
}

/*
 * Marks a component as opting into system window insets by default. The component also serves as
 * the insets listener for its own view.
 */
package app.alnono.core.view

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

interface FittingSystemWindow : OnApplyWindowInsetsListener {

    val fitsSystemWindows: Boolean
        get() = true

    // Default: returns the insets unchanged.
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        return insets
    }
}

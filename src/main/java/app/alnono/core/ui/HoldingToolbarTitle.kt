/*
 * Marks a component that exposes a TextView as its title text view.
 */
package app.alnono.core.ui

import android.widget.TextView

interface HoldingToolbarTitle {
    val titleTextView: TextView
}

/*
 * Declares a bind callback for a RecyclerView holder and position; the default does nothing.
 */
package app.alnono.core.ui.adapter.viewholder.bind

import androidx.recyclerview.widget.RecyclerView

interface ViewHolderBinder {

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

}

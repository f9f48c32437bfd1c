/*
 * Base holder that inflates its layout into the parent without attaching it, holds the listener
 * only weakly, and routes item clicks to a listener implementing OnViewHolderClickListener. Clicks
 * are wired only when clickable is set and a listener reference was given.
 */
package app.alnono.core.ui.adapter.viewholder

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.alnono.core.extension.weakWrapper
import java.lang.ref.WeakReference

abstract class ViewHolder<L>(
    parent: ViewGroup,
    protected val weakListener: WeakReference<out L>?,
    @LayoutRes layoutRes: Int,
    clickable: Boolean = false
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)), View.OnClickListener {

    init {
        if (clickable && weakListener != null) itemView.setOnClickListener(this.weakWrapper())
    }

    val context: Context get() = itemView.context

    val resources: Resources get() = context.resources

    val listener: L? get() = weakListener?.get()

    override fun onClick(v: View) {
        // Clicks are dropped when the listener was collected or lacks the interface;
        // adapterPosition may be RecyclerView.NO_POSITION.
        when (val listener = weakListener?.get()) {
            is OnViewHolderClickListener -> listener.onViewHolderClick(this, adapterPosition, v.id)
        }
    }

    fun <T : View> findViewById(@IdRes id: Int): T = itemView.findViewById(id)

    interface OnViewHolderClickListener {

        // The empty default lets implementers skip handling.
        fun onViewHolderClick(holder: RecyclerView.ViewHolder, position: Int, @IdRes id: Int) {}
    }
}

/*
 * Binds one row of the challenge history list from a MonthlyResult. The nested Delegate creates
 * each holder with the item_history layout and turns row clicks into listener calls. On bind it
 * fills the date, duration and distance text views. The holder keeps no state of its own apart
 * from the weak listener it hands to the base class.
 */
package app.alnono.scene.challenge.history

import android.view.ViewGroup
import android.widget.TextView

import app.alnono.R
import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.delegate.BindingDelegate
import app.alnono.core.ui.adapter.viewholder.ViewHolder
import app.alnono.core.ui.adapter.viewholder.ViewHolder.OnViewHolderClickListener
import app.alnono.data.api.model.MonthlyResult
import app.alnono.data.api.model.MyChallenge

import java.lang.ref.WeakReference

class ChallengeHistoryViewHolder(
    parent: ViewGroup,
    weakListener: WeakReference<out OnViewHolderClickListener>?
) : ViewHolder<OnViewHolderClickListener>(parent, weakListener, R.layout.item_history, false) {
    class Delegate(provider: Provider<*>, listener : OnViewHolderClickListener?) :
        BindingDelegate<MonthlyResult, ChallengeHistoryViewHolder, OnViewHolderClickListener>(MyChallenge::class.java, provider, listener) {
        override fun createViewHolder(parent: ViewGroup) = ChallengeHistoryViewHolder(parent, weakListener).apply {
            itemView.setOnClickListener {
                // Passes the adapter position as both position arguments, so the listener gets the
                // same index twice.
                listener?.onViewHolderClick(this, adapterPosition, adapterPosition)
            }
        }

        override fun bindViewHolder(holder: ChallengeHistoryViewHolder, item: MonthlyResult, position: Int) = with(holder) {
            // strips the last 8 characters of the formatted date
            itemView.findViewById<TextView>(R.id.challengeDate).text = item.createdAtFormatted.removeRange((item.createdAtFormatted.length - 8)..(item.createdAtFormatted.length - 1))

            itemView.findViewById<TextView>(R.id.challengeDuration).text = item.timeFormatted

            itemView.findViewById<TextView>(R.id.challengeDistance).text = item.formattedDistance
        }
    }
}

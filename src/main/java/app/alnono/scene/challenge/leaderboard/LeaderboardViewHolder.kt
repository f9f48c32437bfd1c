package app.alnono.scene.challenge.leaderboard

import android.view.ViewGroup

import app.alnono.R
import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.delegate.BindingDelegate
import app.alnono.core.ui.adapter.viewholder.ViewHolder
import app.alnono.data.api.model.Challenge

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.item_leaderboard.view.*

class LeaderboardViewHolder(
    parent: ViewGroup,
    weakListener: WeakReference<out ViewHolder.OnViewHolderClickListener>?
) : ViewHolder<ViewHolder.OnViewHolderClickListener>(
    parent = parent, weakListener = weakListener,
    layoutRes = R.layout.item_leaderboard, clickable = false
) {

    // Creates and binds rows for Challenge items drawn from the provider.
    class Delegate(
        provider: Provider<*>, listener: ViewHolder.OnViewHolderClickListener
    ) : BindingDelegate<Challenge, LeaderboardViewHolder, ViewHolder.OnViewHolderClickListener>(
        Challenge::class.java, provider, listener
    ) {
        /**
         * Each row holds the click listener only through a WeakReference, and the base is told
         * clickable = false.
         */
        override fun createViewHolder(parent: ViewGroup) = LeaderboardViewHolder(
            parent,
            weakListener
        )

        override fun bindViewHolder(holder: LeaderboardViewHolder, item: Challenge, position: Int) {
            with(holder.itemView) {
                // Rank is the adapter position plus one: position 0 shows 1, and position 9 shows
                // 10.
                board_index.text = (position + 1).toString()
                // Full name is the first and last name joined by one space.
                board_name.text = item.user.firstName + " " + item.user.lastName
                // Distance uses the item's formattedDistance text unchanged.
                board_distance.text = item.formattedDistance
            }
        }
    }
}

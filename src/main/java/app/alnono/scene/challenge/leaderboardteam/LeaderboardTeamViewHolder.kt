/*
 * Renders one leaderboard row: the Delegate creates holders for the item_leaderboard_team layout
 * and binds each LeaderboardTeam into its rank, team name and distance views. Rows are not
 * clickable, and holders reach the listener only through a weak reference.
 */
package app.alnono.scene.challenge.leaderboardteam

import android.view.ViewGroup
import android.widget.TextView

import app.alnono.R
import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.delegate.BindingDelegate
import app.alnono.core.ui.adapter.viewholder.ViewHolder
import app.alnono.data.api.model.LeaderboardTeam

import java.lang.ref.WeakReference

class LeaderboardTeamViewHolder(
    parent: ViewGroup,
    weakListener: WeakReference<out ViewHolder.OnViewHolderClickListener>?
) : ViewHolder<ViewHolder.OnViewHolderClickListener>(
    parent,
    weakListener,
    R.layout.item_leaderboard_team,
    clickable = false
) {
    class Delegate(
        provider: Provider<*>,
        listener: OnViewHolderClickListener
    ) : BindingDelegate<LeaderboardTeam, LeaderboardTeamViewHolder, OnViewHolderClickListener>(
        LeaderboardTeam::class.java,
        provider,
        listener
    ) {
        /**
         * Passes the delegate's weakListener on, so holders do not keep the listener alive.
         */
        override fun createViewHolder(parent: ViewGroup): LeaderboardTeamViewHolder =
            LeaderboardTeamViewHolder(parent, weakListener)

        override fun bindViewHolder(
            holder: LeaderboardTeamViewHolder,
            item: LeaderboardTeam,
            position: Int
        ) {
            with(holder.itemView) {
                // Rank comes from the adapter position, not the item, so position 0 shows 1 and
                // the order in the provider decides each rank.
                findViewById<TextView>(R.id.board_index).text = (position + 1).toString()

                findViewById<TextView>(R.id.board_team_name).text = item.teamName

                findViewById<TextView>(R.id.board_distance).text = item.distance
            }
        }
    }
}

/*
 * Shows one Team as a list row. The nested Delegate creates TeamViewHolder rows from the team item
 * layout and binds each team's name onto the row's button. Each row is handed the delegate's
 * weakListener, which is how taps on a row reach the listener given to the Delegate.
 */
package app.alnono.scene.challenge.team

import android.view.ViewGroup
import app.alnono.R
import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.delegate.BindingDelegate
import app.alnono.core.ui.adapter.viewholder.ViewHolder
import app.alnono.core.ui.adapter.viewholder.ViewHolder.OnViewHolderClickListener
import app.alnono.data.api.model.Team
import kotlinx.android.synthetic.main.item_team.view.*
import java.lang.ref.WeakReference

class TeamViewHolder(
    parent: ViewGroup,
    weakListener: WeakReference<out OnViewHolderClickListener>?
) : ViewHolder<OnViewHolderClickListener>(
    parent, weakListener, R.layout.item_team, true
) {
    class Delegate(
        provider: Provider<*>,
        listener: OnViewHolderClickListener
    ) : BindingDelegate<Team, TeamViewHolder, OnViewHolderClickListener>(
        Team::class.java, provider,
        listener
    ) {
        override fun bindViewHolder(
            holder: TeamViewHolder,
            item: Team,
            position: Int
        ) {
            // Only the name is bound, so a row shows nothing else about the team whatever its
            // position.
            holder.itemView.buttonView.text = item.name
        }

        /**
         * Every row made by this delegate receives the same weakListener reference.
         */
        override fun createViewHolder(
            parent: ViewGroup
        ): TeamViewHolder = TeamViewHolder(parent, weakListener)
    }
}

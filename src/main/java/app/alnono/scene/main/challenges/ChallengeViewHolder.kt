/*
 * Binds one challenge to a list row: the nested delegate creates the row holder and fills its
 * views from a Challenge taken from the list provider. Non-basic challenges get a type label and a
 * separator after the end date. Coded challenges get a lock icon that turns open once the user's
 * first result is joined or complete. An image URL is built from the challenge id.
 */
package app.alnono.scene.main.challenges

import android.os.Build
import android.view.View
import android.view.ViewGroup

import app.alnono.R
import app.alnono.common.Constant
import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.delegate.BindingDelegate
import app.alnono.core.ui.adapter.viewholder.ViewHolder
import app.alnono.core.ui.adapter.viewholder.ViewHolder.OnViewHolderClickListener
import app.alnono.data.api.model.Challenge
import app.alnono.extension.load
import app.alnono.util.TimeFormat.dd_MMMM_yyyy
import app.alnono.util.TimeFormat.formatFromServerShort

import kotlinx.android.synthetic.main.item_challenge.view.*

import java.lang.ref.WeakReference

class ChallengeViewHolder(parent: ViewGroup, weakListener: WeakReference<out OnViewHolderClickListener>?) :
    ViewHolder<OnViewHolderClickListener>(parent, weakListener, R.layout.item_challenge, true) {

    /**
     * Registered for Challenge items; every row it creates gets the delegate's listener wrapped in
     * a WeakReference, so a row does not keep the listener alive.
     */
    class Delegate(provider: Provider<*>, listener: OnViewHolderClickListener) :
        BindingDelegate<Challenge, ChallengeViewHolder, OnViewHolderClickListener>(
            Challenge::class.java, provider, listener) {

        override fun createViewHolder(parent: ViewGroup) = ChallengeViewHolder(parent, weakListener)

        override fun bindViewHolder(holder: ChallengeViewHolder, item: Challenge, position: Int) {
            with(holder.itemView) {

                nameText.text = item.name

                if (item.type != "basic") {
                    // The server's end date is parsed with the short server format, then printed
                    // as day, full month name and year, and " | " is appended after it; basic rows
                    // below get the bare date.
                    val date = StringBuilder(dd_MMMM_yyyy.format(formatFromServerShort(item.endDate)))
                    date.append(" | ")

                    typeText.visibility = View.VISIBLE
                    dateText.text = date
                    // A recycled row keeps no earlier label: other types show their own name, as on
                    // the my-challenges list.
                    typeText.text = if (item.type == "monthly") "Multi" else item.type.capitalize()
                } else {
                    typeText.visibility = View.GONE
                    dateText.text = dd_MMMM_yyyy.format(formatFromServerShort(item.endDate))
                }

                // A require_code of 0 means no lock icon; any other value shows the closed lock
                // first.
                if (item.require_code == 0) {
                    lockTypeImage.visibility = View.GONE
                } else {
                    lockTypeImage.visibility = View.VISIBLE

                    // The theme-taking getDrawable overload exists only from API 21 on, so older
                    // devices use the single-argument call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        lockTypeImage.setImageDrawable(resources.getDrawable(R.drawable.vec_lock, null))
                    } else {
                        lockTypeImage.setImageDrawable(resources.getDrawable(R.drawable.vec_lock))
                    }

                    // Show the open lock once the user has joined or completed the challenge
                    if (!item.userResults.isNullOrEmpty()) {
                            // Only the first result in the list is checked; any other status, or
                            // an empty list, leaves the closed lock set above.
                            if (item.userResults!![0].status == "joined" || item.userResults!![0].status == "complete") {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    lockTypeImage.setImageDrawable(resources.getDrawable(R.drawable.vec_unlock, null))
                                } else {
                                    lockTypeImage.setImageDrawable(resources.getDrawable(R.drawable.vec_unlock))
                                }
                            }

                    }
                }

                descriptionText.text = item.description
                // The string resource gets the completed count first and the joined count second,
                // so its placeholders must follow that order.
                countPeopleText.text = holder.context.getString(R.string.format_count_people, item.countCompleted,item.countJoined)

                // A challenge with an image has it served by the API
                val image = if (item.image == null) item.image else Constant.apiUrl("https://manage.sample-host.example/api/") + "challenges/${item.id}/image"

                // A null image goes to the load extension as is, together with the fallback
                // drawable and the spacing dimension.
                imageView.load(image, R.drawable.vec_white_man, R.dimen.spacing)
            }
        }
    }
}

/*
 * Renders one MyChallenge item of a list into the item_challenge layout. The nested Delegate does
 * the real work: it creates holders that share its weak click listener. On each bind it fills the
 * name, end date, type label, lock icon, description, participant counts and image from the item's
 * challenge. The holder class itself only hands the layout and listener to the ViewHolder base.
 */
package app.alnono.scene.main.challenges.my

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewGroup

import app.alnono.R
import app.alnono.common.Constant
import app.alnono.core.presentation.provider.Provider
import app.alnono.core.ui.adapter.delegate.BindingDelegate
import app.alnono.core.ui.adapter.viewholder.ViewHolder
import app.alnono.data.api.model.MyChallenge
import app.alnono.extension.load
import app.alnono.util.TimeFormat

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.item_challenge.view.*

class ChallengeViewHolder(parent: ViewGroup, weakListener: WeakReference<out ViewHolder.OnViewHolderClickListener>?) :
    ViewHolder<ViewHolder.OnViewHolderClickListener>(parent, weakListener, R.layout.item_challenge, true) {

    // Ties the MyChallenge class to this holder type, so items of that class are created and bound
    // here.
    class Delegate(provider: Provider<*>, listener: ViewHolder.OnViewHolderClickListener) :
        BindingDelegate<MyChallenge, ChallengeViewHolder, ViewHolder.OnViewHolderClickListener>(MyChallenge::class.java, provider, listener) {

        /**
         * Each new holder receives the delegate's weak listener reference rather than the listener
         * itself.
         */
        override fun createViewHolder(parent: ViewGroup): ChallengeViewHolder = ChallengeViewHolder(parent, weakListener)

        @SuppressLint("SetTextI18n")
        override fun bindViewHolder(holder: ChallengeViewHolder, item: MyChallenge, position: Int) {
            // Holders are reused across items, so each branch below sets both the text and the
            // visibility it touches. Leaving one out would let a new item show the previous item's
            // type label or lock icon.
            holder.itemView.apply {
                nameText.text = item.challenge.name
                // Any type other than the exact string basic gets a visible label. For type
                // premium the label reads Premium, and the date text becomes the formatted end
                // date followed by a space, a bar and a space.
                if (item.challenge.type != "basic") {
                    dateText.apply {
                        text = StringBuilder(
                                TimeFormat.dd_MMMM_yyyy.format(
                                        TimeFormat.formatFromServerShort(item.challenge.endDate)
                                )
                        )
                            .append(" | ")
                    }
                    typeText.visibility = View.VISIBLE
                    typeText.text = item.challenge.type.capitalize()
                } else {
                    typeText.visibility = View.GONE
                    dateText.text = TimeFormat.dd_MMMM_yyyy.format(TimeFormat.formatFromServerShort(item.challenge.endDate))
                }

                // Only require_code equal to 1 shows the lock icon. Zero or any other value hides
                // it.
                if (item.challenge.require_code == 1) {
                    lockTypeImage.visibility = View.VISIBLE
                    // From Lollipop on, getDrawable takes a theme, passed here as null. Older
                    // versions only have the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        lockTypeImage.setImageDrawable(
                                resources.getDrawable(
                                        R.drawable.vec_unlock,
                                        null
                                )
                        )
                    } else {
                        lockTypeImage.setImageDrawable(
                                resources.getDrawable(
                                        R.drawable.vec_unlock
                                )
                        )
                    }
                } else {
                    lockTypeImage.visibility = View.GONE
                }
                descriptionText.text = item.challenge.description
                // The format string receives countCompleted as its first argument and countJoined
                // as its second.
                countPeopleText.text = holder.context.getString(
                        R.string.format_count_people,
                        item.challenge.countCompleted,
                        item.challenge.countJoined
                )
                // A challenge with an image is loaded from the server's image endpoint
                var imagePath: String? = null
                // When image is non-null, the path is built from the API base and the challenge id
                // instead of the image field's own value. When image is null, the next line leaves
                // the path null.
                if (item.challenge.image != null) imagePath = Constant.apiUrl("https://manage.service.example/api/") + "challenges/" + item.challenge.id + "/image"
                if (imagePath == null) imagePath = item.challenge.image
                imageView.load(
                        imagePath,
                        R.drawable.vec_white_man,
                        R.dimen.spacing
                )
            }
        }
    }
}

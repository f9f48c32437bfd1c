/*
 * Adds two Glide-based loading helpers for ImageView. Both build a request bound to the view, load
 * a nullable string with a cross-fade, and can set a fallback drawable resource. One variant can
 * crop the image to a circle. The other skips the disk cache, center-crops, and can attach a
 * listener that pads the view when loading fails and clears the padding when it succeeds.
 */
package app.alnono.extension

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

private fun ImageView.getGlide(): RequestManager {
    return Glide
        .with(this)
}

fun ImageView.load(
    what: String?,
    fallbackId: Int = 0,
    isCircleCrop: Boolean
) {
    val glide = getGlide()
        .load(what)
        .transition(
            DrawableTransitionOptions.withCrossFade(
                DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build()
            )
        )
    // Zero means no fallback; otherwise Glide shows this resource when the model string is null.
    if (fallbackId != 0) {
        glide.fallback(fallbackId)
    }
    if (isCircleCrop) {
        glide.transform(CircleCrop())
    }
    glide
        .into(this)
}

fun ImageView.load(
    what: String?,
    fallbackId: Int = 0,
    padding: Int = 0
) {
    var listener: RequestListener<Drawable>? = null
    if (padding != 0) {
        listener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // The padding is a dimension resource id, resolved to pixels only on failure; for
                // example, a 16dp resource gives 48 px at 3x density.
                val px = context
                    .resources
                    .getDimensionPixelSize(padding)
                setPadding(px, px, px, px)
                // Returning false lets Glide still apply its own failure handling.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Clears padding that an earlier failed load may have set on this view.
                setPadding(0, 0, 0, 0)
                return false
            }
        }
    }
    val glide = getGlide()
        .load(what)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .transition(
            DrawableTransitionOptions.withCrossFade(
                DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build()
            )
        )
    if (fallbackId != 0) {
        glide.fallback(fallbackId)
    }
    listener?.let {
        glide.listener(it)
    }
    glide
        .centerCrop()
        .into(this)
}

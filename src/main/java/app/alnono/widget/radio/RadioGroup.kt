/*
 * Draws an indicator drawable behind the checked radio button and slides it horizontally to the
 * newly checked button on each checked change. A fixed internal listener forwards each change to
 * the caller's listener, then animates from the previously checked id to the current one. Each
 * frame updates currentTranslationX and invalidates, and onDraw paints the indicator at that
 * offset.
 */
package app.alnono.widget.radio

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.alnono.R
import app.alnono.core.extension.weak

class RadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : android.widget.RadioGroup(context, attrs) {

    /**
     * Reads the first RadioGroup styleable attribute; a resource id of 0 leaves the indicator
     * null.
     */
    private val indicator: Drawable? =
        context.obtainStyledAttributes(attrs, R.styleable.RadioGroup).let { arr ->
            val resourceId = arr.getResourceId(0, 0)
            val indicator = if (resourceId > 0) {
                ContextCompat.getDrawable(context, resourceId)
            } else {
                null
            }

            arr.recycle()
            indicator
        }
    private var lastCheckedRadioButtonId: Int = checkedRadioButtonId
    private var currentTranslationX = 0f
    private var animator: ValueAnimator? = null

    private fun getRadioButtons() = children.mapNotNull { it as? RadioButton }

    private var checkedListener: OnCheckedChangeListener? = null
    private val internalCheckedListener = object : OnCheckedChangeListener {
        override fun onCheckedChanged(group: android.widget.RadioGroup?, checkedId: Int) {
            checkedListener?.onCheckedChanged(group, checkedId)
            animateCheckedChange()
            // Set only after the animation starts, so the animation still sees the previous id as
            // its start.
            lastCheckedRadioButtonId = checkedId
        }
    }

    init {
        super.setOnCheckedChangeListener(internalCheckedListener)
        // With no indicator, onDraw is skipped entirely.
        setWillNotDraw(indicator == null)
    }

    override fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener?) {
        this.checkedListener = onCheckedChangeListener
        // Reinstalls the wrapper so callers never replace it; null only clears forwarding.
        super.setOnCheckedChangeListener(internalCheckedListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val radioButtons = getRadioButtons()
        val indicator = this.indicator
        val childCount = radioButtons.count()
        // Is -1 when nothing is checked or the checked id is no RadioButton child, which skips
        // drawing.
        val checkedItemIndex = radioButtons.indexOfFirst { it.id == checkedRadioButtonId }

        if (indicator != null && childCount != 0 && checkedItemIndex >= 0) {
            canvas.save()
            canvas.translate(currentTranslationX, 0f)

            val item = radioButtons.elementAt(checkedItemIndex)
            indicator.setBounds(0, 0, item.width, height)
            indicator.draw(canvas)

            canvas.restore()
        }
    }

    private fun animateCheckedChange() {
        // Only one animation may write currentTranslationX at a time.
        animator?.cancel()
        animator = ValueAnimator
            .ofFloat(0f, 1f)
            .apply {
                addUpdateListener(
                    CheckedChangeAnimationListener(lastCheckedRadioButtonId, checkedRadioButtonId, this@RadioGroup)
                )
                start()
            }
    }

    class CheckedChangeAnimationListener(
        private val fromId: Int,
        private val toId: Int,
        group: RadioGroup,
    ) : ValueAnimator.AnimatorUpdateListener {

        /**
         * A null group from this handle skips the view lookups and the update.
         */
        private val weakGroup = group.weak()

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val group = weakGroup.get()
            val from = group?.findViewById<View>(fromId)
            val to = weakGroup.get()?.findViewById<View>(toId)
            val fromOffset = from?.left?.toFloat() ?: 0f
            val toOffset = to?.left?.toFloat() ?: 0f
            val animationValue = animation.animatedValue as? Float ?: 0f
            weakGroup.get()?.apply {
                // Linear interpolation between left edges: from 0 to 200 at value 0.25 gives 50; a
                // view that is not found counts as 0.
                currentTranslationX = fromOffset + (toOffset - fromOffset) * animationValue
                invalidate()
            }
        }
    }
}

/*
 * Shows one group of children at a time, chosen by an integer state and, for the custom state, a
 * string key. Setting either property updates every child's visibility. Inflated children carry
 * the private LayoutParams, which hold each child's state and key read from XML.
 */
package app.alnono.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IntDef
import app.alnono.core.R
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * A layout that shows only the children whose layout_state matches its current state.
 * Children with state NONE are not added at all.
 * For CUSTOM, a child's layout_custom_state must also match [customState].
 */
class StateLayout @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	/** Current [State] value */
	var state = State.NONE
		set(@State value) {
			field = value
			// Any state change drops the custom key, so a CUSTOM child stays hidden until
			// customState is set again.
			_customState = null
			updateViewsVisibility()
		}
	var customState: String?
		get() = _customState
		set(value) {
			// A null key throws here instead of being stored.
			requireNotNull(value)
			// The state setter clears the key, so the key must be stored after this assignment and
			// visibility refreshed again.
			state = State.CUSTOM
			_customState = value
			updateViewsVisibility()
		}
	private var _customState: String? = null

	@IntDef(value = [State.CUSTOM, State.EMPTY, State.PROGRESS, State.CONTENT, State.NONE])
	@Retention(AnnotationRetention.SOURCE)
	annotation class State {
		companion object {
			const val CUSTOM = -1
			const val EMPTY = 0
			const val PROGRESS = 1
			const val CONTENT = 2
			const val NONE = -2
		}
	}

	init {
		context.theme.obtainStyledAttributes(
			attrs, R.styleable.StateLayout, 0, 0
		).apply {
			try {
				state = getInt(R.styleable.StateLayout_state, State.NONE)
				// The key is read only when the initial state is CUSTOM; for any other state it
				// stays null, matching children that have no key.
				_customState =
					(state == State.CUSTOM)
						.takeIf { it }
						?.run { getString(R.styleable.StateLayout_custom_state) }
			} finally {
				recycle()
			}
		}
	}

	override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
		// Params must be this class's LayoutParams, or the cast throws; children whose state is
		// NONE are silently left out.
		if ((params as LayoutParams).state != State.NONE) {
			super.addView(child, index, params)
			updateViewVisibility(child)
		}
	}

	private fun updateViewsVisibility() {
		for (i in 0 until childCount) {
			val child = getChildAt(i)
			updateViewVisibility(child)
		}
	}

	private fun updateViewVisibility(child: View) {
		val layoutParams = child.layoutParams as LayoutParams
		child.visibility = when {
			// Keys are compared as well, so a CONTENT child with a null key shows under CONTENT,
			// while a CUSTOM child keyed "error" shows only when customState is "error".
			layoutParams.state == state &&
				layoutParams.name == customState -> VISIBLE
			else -> GONE
		}
	}

	override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams =
		LayoutParams(context, null)

	override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams =
		LayoutParams(context, attrs)

	private class LayoutParams(c: Context, attrs: AttributeSet?) : FrameLayout.LayoutParams(c, attrs) {

		val state: Int
		val name: String?

		init {
			val array = c.theme.obtainStyledAttributes(
				attrs, R.styleable.StateLayout_LayoutParamsAttributes, 0, 0
			)
			try {
				// Children without layout_state default to NONE and so are never added.
				state = array.getInt(R.styleable.StateLayout_LayoutParamsAttributes_layout_state, State.NONE)
				name = (state == State.CUSTOM)
					.takeIf { it }
					?.run { array.getString(R.styleable.StateLayout_LayoutParamsAttributes_layout_custom_state) }
			} finally {
				array.recycle()
			}
		}
	}
}

/*
 * Sizes and places a content view between a top and a bottom anchor view whose ids come from the
 * layout attributes. The measure step gives the child an exact height: the parent height minus the
 * top offset and the bottom anchor's height. The layout step positions the child, then runs the
 * same translation logic used when an anchor changes. The mutable overlapTop mode decides how far
 * the child shifts down under the top anchor, and lastHeight tracks when another layout pass is
 * needed.
 */
package app.alnono.core.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.alnono.core.R
import app.alnono.core.ui.fragment.overlap.OverlappingChild
import app.alnono.core.ui.fragment.overlap.OverlappingChild.Overlap

class ContentViewBehavior(
	context: Context,
	attrs: AttributeSet?
) : CoordinatorLayout.Behavior<View>(context, attrs) {

	/**
	 * Stays 0 when the attribute is absent, so no view with a real id matches it.
	 */
	var topAnchorId: Int
	var bottomAnchorId: Int

	/**
	 * Built once from the initial ids, so later changes to topAnchorId or bottomAnchorId do not
	 * change which views are dependencies.
	 */
	private val dependedViewIds: Set<Int>

	/**
	 * Offset shifts the child down by the top anchor height minus its value, while FitSystemWindow
	 * keeps the child at zero translation.
	 */
	var overlapTop: Overlap = OverlappingChild.Overlap.Offset()

	private var lastHeight = 0

	init {
		val array = context.obtainStyledAttributes(attrs, R.styleable.CoordinatorLayout_LayoutParams)
		topAnchorId = array.getResourceId(R.styleable.CoordinatorLayout_LayoutParams_layout_topAnchorId, 0)
		bottomAnchorId = array.getResourceId(R.styleable.CoordinatorLayout_LayoutParams_layout_bottomAnchorId, 0)
		dependedViewIds = setOf(topAnchorId, bottomAnchorId)

		array.recycle()
	}

	override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
		return dependedViewIds.contains(dependency.id)
	}

	override fun onDependentViewChanged(
		parent: CoordinatorLayout,
		child: View,
		dependency: View
	): Boolean {
		var changed = false
		var offsetY = 0
		when (val overlap = overlapTop) {
			is Overlap.Offset -> {
				if (dependency.id == topAnchorId) {
					// For example, an anchor 56 px tall with an overlap of 8 gives a translation
					// of 48.
					val translationY = (dependency.height - overlap.value).toFloat()
					if (translationY != child.translationY) {
						child.translationY = translationY
						offsetY = translationY.toInt()
						changed = true
					}
				}
			}

			is Overlap.FitSystemWindow -> {
				if (child.translationY != 0f) {
					child.translationY = 0f
					changed = true
				}
			}
		}

		// Only the dependency that triggered this call counts, so a top-anchor change adds no
		// bottom height. For example, a parent of 800 with offset 48 gives 752.
		val bottomDependencyHeight = if (dependency.id == bottomAnchorId) dependency.height else 0
		val height = parent.height - offsetY - bottomDependencyHeight
		// The height is only stored to be compared here. The requestLayout below lets onMeasureChild
		// apply it.
		if (height != lastHeight) {
			lastHeight = height
			changed = true
		}

		if (changed) parent.requestLayout()

		return changed
	}

	override fun onLayoutChild(
		parent: CoordinatorLayout,
		child: View,
		layoutDirection: Int
	): Boolean {
		// The custom path runs only when the top anchor is among the resolved dependencies;
		// otherwise the coordinator's default layout applies.
		parent.getDependencies(child)
			.firstOrNull { it.id == topAnchorId }
			?.let { dependency ->
				// layout content view
				parent.onLayoutChild(child, layoutDirection)

				when (overlapTop) {
					is Overlap.FitSystemWindow -> dependency.bringToFront() // make dependency above of everything
					is Overlap.Offset -> child.bringToFront() // make child above of everything
				}

				// Reapplies the translation after each layout, because laying the child out again
				// does not restore its translationY offset.
				return onDependentViewChanged(parent, child, dependency)
			}

		return super.onLayoutChild(parent, child, layoutDirection)
	}

	override fun onMeasureChild(
		parent: CoordinatorLayout,
		child: View,
		parentWidthMeasureSpec: Int,
		widthUsed: Int, parentHeightMeasureSpec: Int,
		heightUsed: Int
	): Boolean {
		val dependencies = parent.getDependencies(child)

		var top = 0
		val overlap = overlapTop
		if (overlap is Overlap.Offset) {
			// With a 56 px anchor and an overlap of 8, top is 48; with no top anchor, top is minus
			// the overlap value.
			top = (dependencies.firstOrNull { it.id == topAnchorId }?.height ?: 0) - overlap.value
		}

		var bottom = 0
		dependencies
			.firstOrNull { it.id == bottomAnchorId }
			?.let { dependency ->
				bottom = dependency.height
			}

		val offsetY = top + bottom
		val height = parent.height - offsetY

		val mode = MeasureSpec.getMode(parentHeightMeasureSpec)
		val size = MeasureSpec.getSize(parentHeightMeasureSpec)
		// Returning false leaves measuring to the coordinator when it already offers exactly the
		// target height.
		if (mode == MeasureSpec.EXACTLY && size == height) {
			return false
		}

		parent.onMeasureChild(
			child,
			parentWidthMeasureSpec,
			widthUsed,
			MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
			heightUsed
		)

		return true
	}
}

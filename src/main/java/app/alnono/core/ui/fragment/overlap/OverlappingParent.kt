/*
 * Declares a parent that accepts a child's top overlap. It also finds a fragment's nearest such
 * ancestor by walking parentFragment upward. The walk stops at the first OverlappingParent, or
 * returns null at the top.
 */
package app.alnono.core.ui.fragment.overlap

import androidx.fragment.app.Fragment

interface OverlappingParent {

    fun setOverlapTop(overlap: OverlappingChild.Overlap)
}

val Fragment.overlappingParent: OverlappingParent?
    get() {
        var parent: OverlappingParent? = null
        var currentParent = parentFragment
        while (parent == null && currentParent != null) {
            parent = currentParent as? OverlappingParent
            if (parent == null) {
                currentParent = currentParent.parentFragment
            }
        }
        return parent
    }

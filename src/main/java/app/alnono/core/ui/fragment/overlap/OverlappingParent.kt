package app.alnono.core.ui.fragment.overlap

/**
 * An ancestor fragment that adjusts its layout to a child's top overlap.
 */
interface OverlappingParent {

    fun setOverlapTop(overlap: OverlappingChild.Overlap)
}

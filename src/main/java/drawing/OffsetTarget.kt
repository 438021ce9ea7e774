package drawing

/**
 * An element placed against an anchor with a margin, and a margin used when the anchored element is gone.
 */
interface OffsetTarget {
    fun place(anchor: Anchors.Anchor, margin: Float, goneMargin: Float)
}

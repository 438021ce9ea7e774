package res

import world.eve.coto.R

/**
 * The styleable that ExpandableTextView reads its trim length from (index 0).
 */
object ExpandableStyleable {
    val ExpandableTextView: IntArray = R.styleable.ExpandableTextView
}

/*
 * A RecyclerView fixed to a left-to-right horizontal layout, with helpers that scroll to an entry
 * or a position and ignore ones not in the list.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter

/** A horizontal list of editor entries. */
open class HorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** Scrolls so that [item] is in view. */
    fun scrollItemToVisibleArea(item: DataSourceInterface) {
        // With an adapter that is not a DataSourceListAdapter the position is -1, so nothing
        // scrolls.
        val position = (adapter as? DataSourceListAdapter)?.getPosition(item) ?: -1
        if (position >= 0) smoothScrollToPosition(position)
    }

    /** Scrolls to [position], smoothly when [smooth]. */
    fun smoothScrollToPosition(position: Int, smooth: Boolean) {
        if (position < 0) return
        // Without smooth, the list jumps to the position at once.
        if (smooth) smoothScrollToPosition(position) else scrollToPosition(position)
    }
}

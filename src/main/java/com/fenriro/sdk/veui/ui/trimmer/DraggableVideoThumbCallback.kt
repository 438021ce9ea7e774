/*
 * Configures ItemTouchHelper so that video thumbs are reordered by a long-press horizontal drag,
 * with swiping turned off. ActionCallback.isDraggingAllowed gates each drag, and each accepted
 * move is reported as a pair of adapter positions. The dragged item is marked selected when the
 * drag starts and unselected in clearView when it ends.
 */
package com.fenriro.sdk.veui.ui.trimmer

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class DraggableVideoThumbCallback(private val actionCallback: ActionCallback) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    /**
     * This is checked at the start of each drag; returning 0 gives no movement directions, so the
     * drag does not begin.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (actionCallback.isDraggingAllowed()) {
            makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        } else {
            0
        }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean =
        (source.absoluteAdapterPosition to target.absoluteAdapterPosition).let { (from, to) ->
            if (source.itemViewType == target.itemViewType && from != to) {
                actionCallback.onItemMoved(from, to)
                true
            } else {
                false
            }
        }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // no op
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder?.apply {
                actionCallback.changeSelection(absoluteAdapterPosition, true)
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        actionCallback.changeSelection(viewHolder.absoluteAdapterPosition, false)
        super.clearView(recyclerView, viewHolder)
    }

    override fun interpolateOutOfBoundsScroll(
        recyclerView: RecyclerView,
        viewSize: Int,
        viewSizeOutOfBounds: Int,
        totalSize: Int,
        msSinceStartScroll: Long
    ): Int {
        // Auto-scroll uses a fixed step whose sign follows the side the view overflows, ignoring
        // how far out the view is and how long scrolling has lasted.
        return if (viewSizeOutOfBounds > 0) {
            SCROLL_SPEED
        } else {
            -20
        }
    }

    interface ActionCallback {
        fun onItemMoved(oldIndex: Int, newIndex: Int)
        fun changeSelection(index: Int, selected: Boolean)
        fun isDraggingAllowed(): Boolean
    }

    companion object {
        private const val SCROLL_SPEED = 10
    }
}

/*
 * Adds spacing around the items of a linear list so that the leading offset is applied once,
 * before the first item, while every item gets the trailing and side offsets.
 */
package com.fenriro.sdk.veui.ui

import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class RecyclerViewLinearOffsetDecoration(
    private val offset: Offset,
    private val orientation: Int = RecyclerView.HORIZONTAL
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        when (orientation) {
            RecyclerView.HORIZONTAL -> {
                // With offset.left 8 and offset.right 8, item 0 gets 8 on both sides and later
                // items get 8 only on the right, so every gap is 8. A view whose position is -1
                // gets no leading offset.
                if (position == 0) {
                    outRect.left = offset.left
                }
                outRect.top = offset.top
                outRect.right = offset.right
                outRect.bottom = offset.bottom
            }
            RecyclerView.VERTICAL -> {
                if (position == 0) {
                    outRect.top = offset.top
                }
                outRect.left = offset.left
                outRect.right = offset.right
                outRect.bottom = offset.bottom
            }
            else -> Log.w("OffsetDecoration", "Unknown orientation = $orientation")
        }
    }
}

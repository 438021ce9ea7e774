/*
 * Gives each grid cell half the offset on every side, so two neighbours together leave the full
 * offset between them: a left offset of 16 gives 8 plus 8. Outer edges get only half.
 */
package com.fenriro.sdk.veui.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class RecyclerViewOffsetGridDecoration(
    private val offset: Offset
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = offset.left / 2
        outRect.top = offset.top / 2
        outRect.right = offset.right / 2
        outRect.bottom = offset.bottom / 2
    }
}

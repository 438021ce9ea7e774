/*
 * Applies the default background. It finds the first checked thumbnail, scrolls the background
 * gallery list to that position, and sends its data to the overlay's callback.
 */
package com.fenriro.sdk.cameraui.ui.widget

import androidx.recyclerview.widget.RecyclerView

import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource

internal class SetBackgroundMaskThumbsAction(
    private val thumbs: List<CheckableSimpleGalleryResource>,
    private val overlayView: CameraOverlayView
) : () -> Unit {
    override fun invoke() {
        // first throws NoSuchElementException if no thumbnail is checked, so at least one must be
        // checked. When several are, the lowest index wins.
        val defaultCheckedIndex = thumbs.withIndex().first { it.value.checked }
        overlayView.findViewById<RecyclerView>(R.id.bgEffectGalleryListView)
            .scrollToPosition(defaultCheckedIndex.index)
        overlayView.actionCallback?.onApplySelectedBackground(defaultCheckedIndex.value.data)
    }
}

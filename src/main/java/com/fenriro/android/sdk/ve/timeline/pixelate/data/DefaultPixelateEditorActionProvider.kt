/*
 * Supplies the pixelate panel's actions: two add actions and a delete action.
 */
package com.fenriro.android.sdk.ve.timeline.pixelate.data

internal class DefaultPixelateEditorActionProvider : PixelateEditorActionProvider {

    override fun provide(): List<PixelateEffectTimelineEditorAction> {
        // A new list and new action instances are built on each call.
        return listOf(
            PixelateEffectTimelineEditorAction.AddCircle(),
            PixelateEffectTimelineEditorAction.AddSquare(),
            PixelateEffectTimelineEditorAction.Delete()
        )
    }
}

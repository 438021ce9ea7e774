package com.fenriro.android.sdk.ve.timeline.pixelate.data

/**
 * Provides a list of supported actions for pixelate effect panel
 */
interface PixelateEditorActionProvider {

    fun provide(): List<PixelateEffectTimelineEditorAction>
}

/**
 * Factory function that returns the default provider with circle, square and delete actions.
 */
fun PixelateEditorActionProvider(): PixelateEditorActionProvider {
    return DefaultPixelateEditorActionProvider()
}

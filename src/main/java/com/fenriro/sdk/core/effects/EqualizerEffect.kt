package com.fenriro.sdk.core.effects

/**
 * A voice effect, given as an FFmpeg audio filter graph.
 */
interface EqualizerEffect {
    val filterGraph: String
}

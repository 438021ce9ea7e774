package com.fenriro.sdk.core.effects

import android.util.Size

/**
 * Base class for a renderer that draws at a given video size.
 *
 * @param vertex Custom vertex shader to use
 * @param fragment Custom fragment shader to use
 * @param videoSize resolution of the video to render
 *
 */
abstract class AdaptiveVisualEffectRenderer(
    vertex: String,
    fragment: String,
    videoSize: Size = Size(720, 1280) // default fallback
) : BaseRenderer(
    vertex,
    fragment,
    videoSize
)

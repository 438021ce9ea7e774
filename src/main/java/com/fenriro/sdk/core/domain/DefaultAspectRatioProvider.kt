package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.AspectRatio

/**
 * Portrait 9:16, the shape of the camera and of the exported video.
 */
class DefaultAspectRatioProvider : AspectRatioProvider {
    override fun provide() = AspectRatio(9.0 / 16.0)
}

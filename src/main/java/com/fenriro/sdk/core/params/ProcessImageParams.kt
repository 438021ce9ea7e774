package com.fenriro.sdk.core.params

import com.fenriro.sdk.types.PixelRect

/**
 * Photo processing options: acne removal, optionally limited to the given areas.
 */
class ProcessImageParams(
    val acneProcessing: Boolean,
    val acneUserAreas: List<PixelRect>?
)

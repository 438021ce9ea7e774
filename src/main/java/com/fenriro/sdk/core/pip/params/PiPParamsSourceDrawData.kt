package com.fenriro.sdk.core.pip.params

import android.graphics.Rect
import android.graphics.drawable.shapes.Shape

/**
 * PiP params source draw data
 * @param rect - pixel metrics in parent size
 * @param shape - mask form
 */
data class PiPParamsSourceDrawData(
    val rect: Rect,
    val shape: Shape?,
)

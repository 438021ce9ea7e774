package com.fenriro.sdk.cameraui.data

import android.graphics.PointF
import android.util.Size

/**
 * Mutates value in place and returns it; (50,20) from 100x40 into 200x80 becomes (100,40).
 */
internal fun Size.scaleInSize(value: PointF, dst: Size): PointF {
    value.set(value.x * dst.width / width, value.y * dst.height / height)
    return value
}

/*
 * Converts any number from dp to pixels using the system display density, so 16 at density 2.0
 * gives 32f.
 */
package com.fenriro.sdk.core.ext

import android.content.res.Resources
import android.util.TypedValue

val <T : Number> T.toPx: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

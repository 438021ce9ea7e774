/*
 * Source-retained @IntDef of five Int constants, 0 to 4, so lint can flag Int values outside this
 * set.
 */
package com.fenriro.sdk.veui.domain

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    TrimViewMode.DEFAULT,
    TrimViewMode.LEFT_POINTER,
    TrimViewMode.RIGHT_POINTER,
    TrimViewMode.PLAYER_POINTER,
    TrimViewMode.SCROLL,
)
annotation class TrimViewMode {
    companion object {
        const val DEFAULT = 0
        const val LEFT_POINTER = 1
        const val RIGHT_POINTER = 2
        const val PLAYER_POINTER = 3
        const val SCROLL = 4
    }
}

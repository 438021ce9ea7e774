/*
 * Marks each sticker grid entry as either loaded or still loading.
 */
package com.fenriro.sdk.veui.ui.sticker

import com.fenriro.sdk.veui.domain.Sticker

internal sealed class StickerStatus {
    object InProgress : StickerStatus()
    data class Success(val sticker: Sticker) : StickerStatus()

    override fun equals(other: Any?): Boolean {
        return when (this) {
            is Success -> other is Success && sticker == other.sticker
            is InProgress -> other is InProgress
        }
    }

    override fun hashCode(): Int {
        // Hashes by class only, so equal values always share a hash, as equals requires.
        return javaClass.hashCode()
    }
}

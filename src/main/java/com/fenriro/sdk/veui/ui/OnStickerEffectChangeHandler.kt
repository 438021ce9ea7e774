/*
 * A callback that receives the creation parameters when a sticker effect is added.
 */
package com.fenriro.sdk.veui.ui

import com.fenriro.sdk.veui.domain.StickerEffectCreationParams

interface OnStickerEffectChangeHandler {

    fun onStickerEffectAdded(params: StickerEffectCreationParams)
}

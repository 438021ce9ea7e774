/*
 * Callbacks from a text editor: new text arrives as a rasterized bitmap with its appearance and
 * scale, existing text effects are changed or removed, and editing then finishes.
 */
package com.fenriro.sdk.veui.ui

import android.graphics.Bitmap
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams

interface OnTextEffectChangeHandler {

    fun onTextEditorEffectAdded(
        rasterizedBitmap: Bitmap,
        params: TextOnVideoAppearanceParams,
        scale: Float
    )

    fun onTextEditorEffectChanged(effect: ObjectEffect.TextEffect)

    fun onTextEditorEffectRemoved(effect: ObjectEffect.TextEffect)

    fun onTextEditorDone()
}

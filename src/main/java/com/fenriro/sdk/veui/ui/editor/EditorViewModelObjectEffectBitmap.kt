/*
 * Looks up the stored text bitmap by the bitmap URI of a text object effect, so it accepts only
 * Text params.
 */
package com.fenriro.sdk.veui.ui.editor

import android.graphics.Bitmap
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams

internal fun EditorViewModel.getObjectEffectBitmap(serializedEffect: SerializableObjectEffectParams): Bitmap? {
    return sessionHelper.getTextBitmap((serializedEffect as SerializableObjectEffectParams.Text).bitmapUri)
}

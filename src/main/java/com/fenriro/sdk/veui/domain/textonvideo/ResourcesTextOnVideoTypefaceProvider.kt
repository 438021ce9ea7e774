/*
 * Supplies the typefaces listed in an array resource, extracted once through TypefaceExtractor and
 * kept as a list.
 */
package com.fenriro.sdk.veui.domain.textonvideo

import android.content.Context

import androidx.annotation.ArrayRes

import com.fenriro.sdk.veui.data.TypefaceExtractor
import com.fenriro.sdk.veui.ui.TextOnVideoTypefaceProvider

class ResourcesTextOnVideoTypefaceProvider(
    @ArrayRes fontsArrayResId: Int,
    context: Context,
) : TextOnVideoTypefaceProvider {

    /**
     * Evaluated in the constructor, so the context is used only here and is not stored.
     */
    override val textOnVideoTypefaceResources: List<TextOnVideoTypeface> =
        TypefaceExtractor.extract(context, fontsArrayResId)
}

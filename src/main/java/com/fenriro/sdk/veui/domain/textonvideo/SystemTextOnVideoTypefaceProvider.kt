/*
 * Lists the platform's system fonts as named TextOnVideoTypeface entries, built once when the
 * provider is constructed. Any failure while reading them yields an empty list instead of an
 * exception.
 */
package com.fenriro.sdk.veui.domain.textonvideo

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.Log

import com.fenriro.sdk.veui.ui.TextOnVideoTypefaceProvider

class SystemTextOnVideoTypefaceProvider : TextOnVideoTypefaceProvider {

    // Reads the platform's hidden system font map via reflection
    @SuppressLint("DiscouragedPrivateApi")
    override val textOnVideoTypefaceResources: List<TextOnVideoTypeface> =
        try {
            val normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            val typefaceMapField = normalTypeface.javaClass
                .getDeclaredField("sSystemFontMap")
                .apply {
                    // Must be set before get, or reflection refuses access to the non-public
                    // field.
                    isAccessible = true
                }
            val typefacesMap = typefaceMapField.get(normalTypeface) as Map<*, *>

            // Entries whose key is not a String or whose value is not a Typeface are dropped
            // instead of failing the whole list.
            typefacesMap.mapNotNull { (name, typeface) ->
                if (name is String && typeface is Typeface) {
                    TextOnVideoTypeface(
                        name = name,
                        typeface = typeface,
                    )
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            // Reached on a missing field, denied access or a failed Map cast.
            Log.e("TypefaceProvider", "Error while loading system fonts", e)

            emptyList()
        }
}

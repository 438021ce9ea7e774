/*
 * Builds the list of text-on-video typefaces from an array resource. Each item of that array
 * references a nested array holding a font name at index 0 and a font resource at index 1. Nested
 * entries that cannot be resolved are skipped. A missing top-level array gives an empty list.
 */
package com.fenriro.sdk.veui.data

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.Log
import androidx.annotation.ArrayRes
import androidx.core.content.res.ResourcesCompat
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoTypeface

object TypefaceExtractor {
    private const val TAG = "TypefaceExtractor"

    fun extract(context: Context, @ArrayRes resourcesId: Int): List<TextOnVideoTypeface> {
        return try {
            val typedArray = context.resources.obtainTypedArray(resourcesId)

            val listTypeface = mutableListOf<TextOnVideoTypeface>()
            for (i in 0 until typedArray.length()) {
                // A missing reference yields 0. The helper then resolves or rejects that entry on
                // its own.
                val typefaceResourceId = typedArray.getResourceId(i, 0)
                val item = getTypefaceResourceOrNull(context, typefaceResourceId)
                if (item != null)
                    listTypeface.add(item)
            }
            // The typed array is recycled once every entry has been read.
            typedArray.recycle()
            listTypeface
        } catch (notFoundException: Resources.NotFoundException) {
            Log.w(TAG, "font resources array id not found")
            emptyList()
        }
    }

    @SuppressLint("ResourceType")
    private fun getTypefaceResourceOrNull(context: Context, @ArrayRes typefaceArrayResId: Int): TextOnVideoTypeface? {
        return try {
            val typedArray = context.resources.obtainTypedArray(typefaceArrayResId)

            // The inner try makes sure the nested array is recycled even when reading the name or
            // loading the font throws. The outer catch then turns that failure into null.
            val item = try {
                val name = typedArray.getString(0)
                if (name != null) {
                    val typefaceResourceId = typedArray.getResourceId(1, 0)
                    // If the font cannot be loaded, getFont's null result makes the item null, so
                    // the entry is skipped.
                    ResourcesCompat.getFont(context, typefaceResourceId)?.let { font ->
                        TextOnVideoTypeface(name, font)
                    }
                } else {
                    null
                }
            } finally {
                typedArray.recycle()
            }

            item
        } catch (notFoundException: Resources.NotFoundException) {
            Log.w(TAG, "Font name or typeface resource id not found")
            null
        }
    }
}

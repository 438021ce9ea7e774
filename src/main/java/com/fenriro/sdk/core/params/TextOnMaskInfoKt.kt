/*
 * Serializes a TextOnMaskInfo to a JSON string for the effect player, splitting its color into
 * float channels.
 */
@file:JvmName("TextOnMaskInfoKt")

package com.fenriro.sdk.core.params

import android.graphics.Color
import org.json.JSONObject

val TextOnMaskInfo.effectPlayerMessage: String
    get() {
        val json = JSONObject()
        val rgbArray = this.rgbArray
        json.put("area", area)
        json.put("text", text)
        json.put("R", rgbArray[0])
        json.put("G", rgbArray[1])
        json.put("B", rgbArray[2])
        // Alpha is fixed at 1.0, so the color int's own alpha is dropped.
        json.put("A", 1.0)
        return json.toString()
    }

val TextOnMaskInfo.rgbArray: FloatArray
    get() {
        // Channels scale from 0..255 to 0..1, so 128 becomes about 0.502.
        val r = Color.red(color) / 255.0f
        val g = Color.green(color) / 255.0f
        val b = Color.blue(color) / 255.0f
        return floatArrayOf(r, g, b)
    }

package com.fenriro.sdk.effects.ve.visual.vhs

import android.util.Size
import kotlin.math.max
import kotlin.math.roundToInt

fun print(str: String, inputX: Int, y: Int, text: MutableList<Int>) {
    var x = inputX
    for (i in str.indices) {
        // packed symbol: row in bits 16+, column in bits 8+, character code in the low bits
        text.add(str[i].code or (y shl 16 or (x shl 8)))
        x++
    }
}

fun getSymbolsSize(w: Int, h: Int): Size {
    val symbolsH = max(12, (h / w.toDouble() * 24 / 1.5).roundToInt())
    val symbolsW = max(24L, Math.round(symbolsH / h.toDouble() * w * 1.5)).toInt()
    return Size(symbolsW, symbolsH)
}

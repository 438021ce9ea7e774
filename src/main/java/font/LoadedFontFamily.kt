/*
 * Resource provider whose equality, hash and text form depend only on its typeface, which is
 * always null.
 */
package font

import android.graphics.Typeface

class LoadedFontFamily : ResourceProvider() {

    val typeface: Typeface? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadedFontFamily) return false
        if (typeface != other.typeface) return false

        return true
    }

    override fun hashCode(): Int {
        // With a null typeface this is always 0, so every instance shares one hash.
        return typeface?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "LoadedFontFamily(typeface=$typeface)"
    }
}

/*
 * Reads a required Parcelable from a Bundle, failing fast when the key holds nothing.
 */
package com.fenriro.sdk.core.ui.ext

import android.os.Bundle
import android.os.Parcelable

inline fun <T : Parcelable> Bundle.parcelableOrException(key: String): T {
    val parcelable = getParcelable<Parcelable>(key)
    // A missing key or a stored null makes require throw IllegalArgumentException instead of
    // returning null.
    require(parcelable != null) { "'parcelable' data must be set!" }
    return parcelable as T
}

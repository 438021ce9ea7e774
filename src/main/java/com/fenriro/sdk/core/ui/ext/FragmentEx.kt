/*
 * Reads a required Parcelable argument, and throws when the arguments bundle or the value is
 * missing.
 */
package com.fenriro.sdk.core.ui.ext

import android.os.Parcelable

import androidx.fragment.app.Fragment

inline fun <reified T : Parcelable?> Fragment.parcelableOrException(key: String) : T {
    return requireArguments().getParcelable(key)
        ?: throw IllegalArgumentException("'parcelable' data must be set!")
}

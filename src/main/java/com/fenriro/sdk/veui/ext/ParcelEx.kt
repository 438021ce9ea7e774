package com.fenriro.sdk.veui.ext

import android.os.Parcel
import android.os.Parcelable

/**
 * Same as [Parcel.readParcelable]
 * but it won't return null but throw exception
 * in case no parcelable was found by classLoader
 */
fun <T : Parcelable> Parcel.readParcelableOrException(classLoader: ClassLoader?) =
        readParcelable<T>(classLoader)
                ?.run {
                    // A non-null result passes through unchanged; only null becomes the exception
                    // below.
                    this
                }
                ?: throw IllegalArgumentException("Parcelable for given class loader is not exist")

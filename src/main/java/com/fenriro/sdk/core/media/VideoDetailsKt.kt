/*
 * Checks that a video's source can be read by opening a stream through the content resolver and
 * closing it at once.
 */
@file:JvmName("VideoDetailsKt")

package com.fenriro.sdk.core.media

import android.content.Context
import android.util.Log

fun VideoDetails.isAvailable(context: Context): Boolean =
    try {
        context.contentResolver.openInputStream(sourceUri).use {  }
        true
    } catch (it: Exception) {
        Log.w("VideoDetails", "Uri is not available: $sourceUri")
        false
    }

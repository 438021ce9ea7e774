/*
 * Looks up a resource id by name and opens a read-only descriptor for a URI, returning null on
 * failure.
 */
package com.fenriro.sdk.core.ext

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import java.io.FileNotFoundException

internal fun Context.getResourceByName(
    name: String,
    type: String
): Int? = try {

    // getIdentifier returns 0 when no such resource exists, so 0 becomes null.
    resources.getIdentifier(
        name,
        type,
        packageName
    ).let { id ->
        if (id == 0) null else id
    }

} catch (e: Resources.NotFoundException) {
    Log.w(
        "Context",
        "Cannot get resource id by name = $type/$name"
    )
    null
}

/**
 * See contentResolver.openFileDescriptor([uri], "r")
 */
fun Context.obtainReadFileDescriptor(uri: Uri): ParcelFileDescriptor? {
    // Only FileNotFoundException is caught; other exceptions from the resolver propagate.
    return try {
        contentResolver.openFileDescriptor(uri, "r")
    } catch (e: FileNotFoundException) {
        Log.w("ReadFileDescriptor", e)
        return null
    }
}

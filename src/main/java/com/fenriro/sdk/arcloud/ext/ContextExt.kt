/*
 * Helpers on Context for resources: one looks up a drawable id by name in the app's own package,
 * the other builds an android.resource URI from an id.
 */
package com.fenriro.sdk.arcloud.ext

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import androidx.annotation.AnyRes

internal fun Context.getDrawableResourceByName(name: String): Int? {
    return try {
        val id = resources.getIdentifier(name, "drawable", packageName)
        // getIdentifier returns 0 when nothing matches, so a missing name yields null just like
        // the caught exception.
        id.takeIf { it != 0 }
    } catch (e: Resources.NotFoundException) {
        Log.w("Context", "Cannot get drawable resource id by name = $name")
        null
    }
}

@Throws(Resources.NotFoundException::class)
internal fun Context.getUriToResource(@AnyRes resId: Int): Uri {
    // Each of the three name lookups throws Resources.NotFoundException for an unknown id, and it
    // propagates to the caller.
    return Uri.parse("android.resource://" + resources.getResourcePackageName(resId) + '/' +
            resources.getResourceTypeName(resId) + '/' + resources.getResourceEntryName(resId))
}

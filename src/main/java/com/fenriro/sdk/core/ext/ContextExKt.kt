/*
 * Context helpers for resource URIs, drawables and theme attributes; lookup failures are logged
 * and turned into Uri.EMPTY or null instead of being thrown.
 */
package com.fenriro.sdk.core.ext

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun Context.buildResourceUri(@AnyRes resourceId: Int): Uri =
    try {
        Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(resources.getResourcePackageName(resourceId))
            .appendPath(resources.getResourceTypeName(resourceId))
            .appendPath(resources.getResourceEntryName(resourceId))
            .build()
    } catch (e: Resources.NotFoundException) {
        Log.w("buildResourceUri", e)
        Uri.EMPTY
    }

fun Context.getDrawableOrNull(@DrawableRes resId: Int): Drawable? =
    try {
        ContextCompat.getDrawable(this, resId)
    } catch (e: Resources.NotFoundException) {
        Log.w("ContextEx", e)
        null
    }

fun Context.getResIdFromThemeAttribute(
    @AttrRes attrResId: Int,
) = TypedValue().let {
    // The Boolean result is ignored; passing true resolves references, so resourceId is the id of
    // the final resource.
    theme.resolveAttribute(attrResId, it, true)
    it.resourceId
}

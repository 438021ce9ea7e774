/*
 * Extensions on Context, Activity and View that read resources and theme attributes, check runtime
 * permissions, and show snackbars and top-aligned toasts. Each attribute reader asks for a
 * one-entry attribute array, reads index 0 with a fallback, and recycles the TypedArray before
 * returning. The "outer style" variants first resolve a theme attribute to a style resource id,
 * then read from a theme wrapper built on that style. Top toasts share one file-level weak
 * reference, so showing a new one cancels the one still on screen.
 */
package com.fenriro.sdk.core.ui.ext

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.core.content.res.ResourcesCompat
import com.fenriro.sdk.core.ui.R
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference

val permissionsForCamera = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO,
)

/**
 * The set depends on the API level: 33 and above gets READ_MEDIA_IMAGES and READ_MEDIA_VIDEO,
 * older levels get READ_EXTERNAL_STORAGE, and levels above P also get ACCESS_MEDIA_LOCATION. For
 * example, API 30 yields READ_EXTERNAL_STORAGE and ACCESS_MEDIA_LOCATION.
 */
val permissionsForStorage: Array<String> = buildSet {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        add(Manifest.permission.READ_MEDIA_IMAGES)
        add(Manifest.permission.READ_MEDIA_VIDEO)
    } else {
        add(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        add(Manifest.permission.ACCESS_MEDIA_LOCATION)
    }
}.toTypedArray<String>()

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

fun Context.color(@ColorRes color: Int) = ContextCompat.getColor(this, color)

fun Context.drawable(@DrawableRes resId: Int): Drawable? =
    ContextCompat.getDrawable(this, resId)

fun Context.dimen(@DimenRes dimen: Int): Float =
    resources.getDimension(dimen)

fun Context.dimenPx(@DimenRes dimen: Int): Int =
    resources.getDimensionPixelSize(dimen)

/**
 * A missing font resource gives null plus a warning instead of an exception; other exceptions
 * still propagate.
 */
fun Context.fontOrNull(@FontRes font: Int): Typeface? =
    try {
        ResourcesCompat.getFont(this, font)
    } catch (e: Resources.NotFoundException) {
        Log.w("Context", "Cannot get font resource", e)
        null
    }

fun Context.getDimensionFromStyle(
    style: Int,
    attr: Int,
    defValue: Int
): Int {
    // The attribute is read from a theme built from the given style, and defValue is returned
    // when that style lacks it.
    val arr: TypedArray =
        ContextThemeWrapper(this, style).obtainStyledAttributes(intArrayOf(attr))
    // Index 0 is the only entry because exactly one attribute was requested.
    val retVal = arr.getDimensionPixelSize(0, defValue)
    arr.recycle()
    return retVal
}

fun Context.getFloatFromAttr(attribute: Int, defValue: Float): Float {
    val attributeArr = intArrayOf(attribute)
    // The attribute is resolved against this context's own theme.
    val styledAttributes = obtainStyledAttributes(attributeArr)
    return styledAttributes
        .getFloat(0, defValue)
        .also { styledAttributes.recycle() }
}

fun Context.getIntFromAttr(attribute: Int, defValue: Int): Int {
    val attributeArr = intArrayOf(attribute)
    val styledAttributes: TypedArray = obtainStyledAttributes(attributeArr)
    return styledAttributes
        .getInt(0, defValue)
        .also { styledAttributes.recycle() }
}

/**
 * Two steps: resolve styleResAttr to a style id, then read intAttr from a theme wrapper built on
 * that style, falling back to defValue.
 */
fun Context.getIntFromOuterStyle(styleResAttr: Int, intAttr: Int, defValue: Int): Int {
    return ContextThemeWrapper(this, getResIdFromAttr(styleResAttr)).getIntFromAttr(intAttr, defValue)
}

fun Context.getResIdFromAttr(attr: Int): Int {
    val typedValue = TypedValue()
    // resolveRefs is true, so references are followed to the final resource; resourceId stays 0
    // when the attribute does not resolve to a resource.
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.resourceId
}

fun Context.getDimensionFromOuterStyle(styleResAttr: Int, dimenAttr: Int, defValue: Int): Int {
    return getDimensionFromStyle(
        style = getResIdFromAttr(styleResAttr),
        attr = dimenAttr,
        defValue = defValue
    )
}

fun Context.getDrawableResourceByName(name: String): Int? =
    try {
        // getIdentifier searches this app's package and returns 0 when no drawable has that name,
        // which is mapped to null.
        resources.getIdentifier(name, "drawable", packageName).let { resId ->
            if (resId != 0) resId else null
        }
    } catch (e: Resources.NotFoundException) {
        Log.w("Context", "Cannot get drawable resource id by name = $name")
        null
    }

/**
 * True only when every permission is granted, and true for an empty array. The map checks all of
 * them before answering.
 */
fun Context.permissionsGranted(permissions: Array<String>) =
    permissions
        .map { permissionGranted(it) }
        .contains(false)
        .not()
fun Context.permissionGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PermissionChecker.PERMISSION_GRANTED

/**
 * True when at least one permission needs a rationale; an empty array gives false.
 */
fun Activity.shouldShowRequestPermissionsRationale(permissions: Array<String>) =
    permissions
        .map { shouldShowRequestPermissionRationale(it) }
        .contains(true)
fun View.showSnackbar(
    @StringRes resId: Int,
    duration: Int = Snackbar.LENGTH_SHORT
) {
    // getText keeps any styling spans in the string resource.
    Snackbar
        .make(this, resources.getText(resId), duration)
        .show()
}

fun View.showSnackbar(text: CharSequence, duration: Int = Snackbar.LENGTH_SHORT) {
    Snackbar
        .make(this, text, duration)
        .show()
}

/**
 * Order matters: the new toast is built, the previous one is cancelled, the reference is replaced,
 * and only then is the new toast shown.
 */
fun Context.showTopToast(text: String, topOffsetPx: Int = 0) {
    makeTopToast(text, topOffsetPx)
        .also { currentTopToast?.get()?.cancel() }
        .also { currentTopToast = WeakReference(it) }
        .show()
}

fun Context.showTopToast(@StringRes textResId: Int, topOffsetPx: Int = 0) {
    showTopToast(getString(textResId), topOffsetPx)
}

private fun Context.makeTopToast(text: String, topOffsetPx: Int = 0): Toast =
    Toast.makeText(this, text, Toast.LENGTH_SHORT)
        .also {
            // Example: a top_toast_margin of 24px with topOffsetPx 10 places the toast 34px below
            // the top.
            val offset = dimenPx(R.dimen.top_toast_margin) + topOffsetPx
            it.setGravity(Gravity.TOP, 0, offset)
        }

/**
 * Held weakly so the last toast can be cancelled without keeping it or its context reachable.
 */
private var currentTopToast: WeakReference<Toast>? = null

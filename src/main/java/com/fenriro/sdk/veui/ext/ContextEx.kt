/*
 * Context and Activity shortcuts for boolean theme attributes, system services and this app's
 * settings screen.
 */
package com.fenriro.sdk.veui.ext

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

fun Context.getBooleanFromAttr(@AttrRes idRes: Int): Boolean {
    val tv = TypedValue()
    theme.resolveAttribute(idRes, tv, true)
    // Any non-zero data is read as true.
    return tv.data != 0
}

/**
 * The result of the service lookup is cast, so a null result throws.
 */
val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * True only on Q or newer, with a non-null context, and when ContextCompat.checkSelfPermission gives PERMISSION_GRANTED for
 * ACCESS_MEDIA_LOCATION.
 */
val Context?.supportsScopedStorage: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && this != null
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_MEDIA_LOCATION) == PackageManager.PERMISSION_GRANTED

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

fun Activity.startApplicationSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // The package URI makes the details screen open this app's own entry.
        data = Uri.fromParts("package", packageName, null)
    }
    // Started from the Activity itself, so no new-task flag is added.
    startActivity(intent)
}

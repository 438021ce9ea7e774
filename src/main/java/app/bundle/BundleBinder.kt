/*
 * Top-level wrapper that calls Bundle.putBinder with the given bundle, key and nullable binder.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder

fun putBinder(bundle: Bundle, key: String, binder: IBinder?) = bundle.putBinder(key, binder)

/*
 * Turns a File into a file Uri, returning Uri.EMPTY for null; the class is open so it can be
 * overridden.
 */
package com.fenriro.sdk.core.data

import android.net.Uri

import java.io.File

open class UriHelper {
    open fun toUri(f: File?): Uri {
        return if (f != null) {
            Uri.fromFile(f)
        } else {
            Uri.EMPTY
        }
    }
}

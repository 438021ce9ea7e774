/*
 * Resolves a Uri to a file path or a title, querying the content resolver for content URIs and
 * reading file URIs directly, while any other or missing scheme gives null. It also provides
 * null-or-empty checks and scheme tests on the Uri's string form.
 */
package com.fenriro.sdk.core.ext

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.webkit.URLUtil
import androidx.core.net.toFile
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * @return File path or null otherwise
 */
fun Uri.getFilePath(context: Context): String? {
    if (this == Uri.EMPTY) return null

    try {
        when (scheme ?: return null) {
            ContentResolver.SCHEME_CONTENT -> {
                val projection = arrayOf<String>(MediaStore.Images.Media.DATA)
                val cursor =
                    context.contentResolver?.query(this, projection, null, null, null) ?: return null

                // use closes the cursor even if reading fails, and an empty result gives null.
                return cursor.use {
                    if (!it.moveToFirst()) null else it.getString(
                        it.getColumnIndex(
                            MediaStore.Images.Media.DATA
                        )
                    )
                }
            }

            ContentResolver.SCHEME_FILE -> {
                return toFile().absolutePath
            }
        }
    } catch (securityException: SecurityException) {
        Log.e("getFilePath", "Permissions error", securityException)
    }

    return null
}

/**
 * @return File name or null
 */
fun Uri.getTitle(context: Context): String? {
    return when (scheme ?: return null) {
        ContentResolver.SCHEME_CONTENT -> {
            // Only the title column is projected, so index 0 is that column, and a null cursor or
            // a null title yields null.
            val cursor = context.contentResolver.query(
                this,
                arrayOf("title"),
                null,
                null,
                null
            )

            cursor?.use {
                if (it.moveToFirst() && !it.isNull(0)) {
                    it.getString(0)
                } else null
            }
        }
        ContentResolver.SCHEME_FILE -> {
            toFile().nameWithoutExtension
        }

        else -> null
    }
}

/**
 * Check that uri is null or [Uri.EMPTY]
 *
 * @return true is uri is null or [Uri.EMPTY]
 */
@OptIn(ExperimentalContracts::class)
fun Uri?.isNullOrEmpty(): Boolean {
    // Lets callers treat the receiver as non-null after a false result without another check.
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || this == Uri.EMPTY
}

val Uri?.isNotNullOrEmpty
    get() = !isNullOrEmpty()

val Uri.isContentUrl
    get() = URLUtil.isContentUrl(toString())

val Uri.isFileUrl
    get() = URLUtil.isFileUrl(toString())

val Uri.isNetworkUrl
    get() = URLUtil.isNetworkUrl(toString())

/**
 * Returns the path of this uri or throws if it is null.
 */
fun Uri.pathOrException(): String = checkNotNull(this.path) { "Uri path must not be null" }

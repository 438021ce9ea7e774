/*
 * Loads Bitmaps from assets, file paths and drawable resources, and writes a Bitmap to a temporary
 * file in the cache directory. Resource loading either reuses a drawable's own bitmap or draws the
 * drawable onto a new one, while asset and name lookups log failures and return null.
 */
package com.fenriro.sdk.core.data

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log

import com.fenriro.sdk.core.ui.ext.getDrawableResourceByName

import androidx.appcompat.content.res.AppCompatResources

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class BitmapLoader(val assetManager: AssetManager, val cacheStorage: File) {

    companion object {
        private const val TAG = "BitmapLoader"
    }

    @Throws(IOException::class)
    fun convertToFile(
        source: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int = 100
    ): Uri {
        // The extension is the format's enum name in lower case, so JPEG gives a file ending in
        // .jpeg, and an IOException from creating or writing the file reaches the caller.
        return File.createTempFile("temp_photo_", ".${compressFormat.name.lowercase()}", cacheStorage)
            .apply {
                // Registered before writing, so the JVM deletes the file when it exits normally.
                deleteOnExit()
                FileOutputStream(this).use { out ->
                    source.compress(compressFormat, quality, out)
                }
            }.let { Uri.fromFile(it) }
    }

    /**
     * The Uri's string form is used as the asset path, and any exception while opening or decoding
     * is logged and becomes null.
     */
    fun createBitmapFromAssets(uri: Uri): Bitmap? = runCatching {
        assetManager.open(uri.toString()).use(::decodeBitmap)
    }.onFailure {
        Log.w(TAG, "Cannot create Bitmap from uri = $uri")
    }.getOrNull()

    fun createBitmapFromPath(path: String): Bitmap? =
        BitmapFactory.decodeFile(path, BitmapFactory.Options())

    fun createBitmapFromResource(context: Context, resId: Int): Bitmap? {
        return createBitmapFromDrawable(context, resId)
    }

    fun createBitmapFromResourceName(context: Context, name: String): Bitmap? {
        return try {
            // When the name lookup gives no resource id, the result is null and nothing is
            // decoded.
            context.getDrawableResourceByName(name)?.let {
                createBitmapFromResource(context, it)
            }
        } catch (e: IOException) {
            Log.w(TAG, "Cannot create bitmap from $name", e)
            null
        }
    }

    private fun decodeBitmap(stream: InputStream): Bitmap = BitmapFactory.decodeStream(stream)

    private fun createBitmapFromDrawable(context: Context, resId: Int): Bitmap? {
        val drawable = AppCompatResources.getDrawable(context, resId)
        return if (drawable != null) {
            val iw = drawable.intrinsicWidth
            val ih = drawable.intrinsicHeight

            if (drawable is BitmapDrawable) {
                if (drawable.bitmap == null) throw IllegalArgumentException("bitmap is null")
                // Intrinsic size can differ from the bitmap's pixel size: a 100x100 bitmap
                // reported as 150x150 comes back as a filtered 150x150 copy, while matching sizes
                // return the drawable's own bitmap.
                if (iw == drawable.bitmap.width && ih == drawable.bitmap.height) {
                    drawable.bitmap
                } else {
                    // scaling needed
                    Bitmap.createScaledBitmap(drawable.bitmap, iw, ih, true)
                }
            } else {
                val l = drawable.bounds.left
                val t = drawable.bounds.top
                val r = drawable.bounds.right
                val b = drawable.bounds.bottom

                val bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888)
                // The old bounds are saved above and restored after drawing, so the drawable keeps
                // the bounds it had.
                drawable.setBounds(0, 0, iw, ih)
                val canvas = Canvas(bitmap)
                drawable.draw(canvas)
                drawable.setBounds(l, t, r, b)
                bitmap
            }
        } else null
    }
}

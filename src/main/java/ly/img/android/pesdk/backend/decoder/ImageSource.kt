/*
 * Holds a resource id (non-zero) or a uri, and reads the image again on each access rather than
 * keeping its pixels. Resource drawables that are not plain bitmaps, such as state lists or
 * vectors, are drawn onto a canvas. Other images are decoded from the stream that open gives,
 * which is null on any failure. Equality, hash and parceling use only the id and the uri, not the
 * context.
 */
package ly.img.android.pesdk.backend.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.res.ResourcesCompat
import java.io.InputStream
import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.model.ImageSize

/**
 * An image from the app's resources or from a uri, decoded on demand.
 */
class ImageSource private constructor(val resourceId: Int, val uri: Uri?) : Parcelable {

    /**
     * This stays null until setContext; the getters then fall back to the app's resources and no
     * theme.
     */
    private var context: android.content.Context? = null

    /** The context whose theme resolves a resource image (the app's by default). */
    fun setContext(context: android.content.Context) {
        this.context = context
    }

    /** True when the image is made by the named data provider (a smart sticker); plain images are not. */
    fun hasProvider(providerName: String): Boolean = false

    /** Drops what was read of the image, so it is read again. */
    fun invalidate() {}

    /**
     * Zero means no resource, which is how create(uri) builds a source.
     */
    fun hasResourceId(): Boolean = resourceId != 0

    /** Resource drawables may be state lists or vectors; decoded files are plain images. */
    fun isStaticImage(): Boolean = !hasResourceId() || drawable is BitmapDrawable

    fun isStateful(): Boolean = hasResourceId() && drawable?.isStateful == true

    val imageFormat: ImageFileFormat
        get() {
            val head = ByteArray(4)
            // An unopenable stream counts as 0 bytes, and an empty one reads -1. Both fail every
            // length check, so they give UNSUPPORTED.
            val read = open()?.use { it.read(head) } ?: 0
            // Each check first makes sure enough bytes were read, then compares the leading bytes.
            return when {
                read >= 2 && head[0] == 0xFF.toByte() && head[1] == 0xD8.toByte() -> ImageFileFormat.JPEG
                read >= 4 && head[0] == 0x89.toByte() && head[1] == 'P'.code.toByte() -> ImageFileFormat.PNG
                read >= 3 && String(head, 0, 3, Charsets.US_ASCII) == "GIF" -> ImageFileFormat.GIF
                else -> ImageFileFormat.UNSUPPORTED
            }
        }

    val isSupportedImage: Boolean
        get() = imageFormat != ImageFileFormat.UNSUPPORTED

    val size: ImageSize
        get() {
            // Non-bitmap resources report their intrinsic size, or ZERO when the drawable can't
            // load.
            if (hasResourceId() && !isStaticImage()) {
                return drawable?.let { ImageSize(it.intrinsicWidth, it.intrinsicHeight) } ?: ImageSize.ZERO
            }
            // inJustDecodeBounds reads only the header. outWidth and outHeight stay -1 when
            // decoding fails, hence the coercion to 0.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            open()?.use { BitmapFactory.decodeStream(it, null, options) }
            return ImageSize(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
        }

    val drawable: Drawable?
        get() = if (hasResourceId()) {
            ResourcesCompat.getDrawable(context?.resources ?: IMGLY.getAppResource(), resourceId, context?.theme)
        } else {
            // Passing 0, 0 decodes the image at full size before wrapping it.
            getBitmap(0, 0, false, null)?.let { BitmapDrawable(IMGLY.getAppResource(), it) }
        }

    /** The image scaled down to about [width] x [height] (0 keeps the full size). */
    @JvmOverloads
    fun getBitmap(width: Int, height: Int, exact: Boolean, drawableState: IntArray? = null): Bitmap? {
        // Only non-bitmap resource drawables are drawn; everything else is decoded below.
        val source = if (hasResourceId() && !isStaticImage()) drawable else null
        if (source != null) {
            drawableState?.let { source.state = it }
            // A size of 0 or less falls back to the intrinsic size, which may be -1, so it is
            // raised to at least 1.
            val w = if (width > 0) width else source.intrinsicWidth.coerceAtLeast(1)
            val h = if (height > 0) height else source.intrinsicHeight.coerceAtLeast(1)
            return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                source.setBounds(0, 0, w, h)
                source.draw(android.graphics.Canvas(it))
            }
        }
        val full = size
        var sample = 1
        // The sample doubles while halving again still covers the request. For 4000 x 3000 at 900
        // x 600 it goes 1, 2, then 4 (1000 x 750), and stops because 500 < 900.
        while (width > 0 && height > 0 && full.width / (sample * 2) >= width && full.height / (sample * 2) >= height) {
            sample *= 2
        }
        val bitmap = open()?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
        // With exact, the result is scaled to exactly width x height, whatever the aspect ratio.
        return if (exact && bitmap != null && width > 0 && height > 0) Bitmap.createScaledBitmap(bitmap, width, height, true) else bitmap
    }

    /**
     * This is the resource drawable only when it is a state list, otherwise null.
     */
    fun createStateListDrawable(size: ImageSize): StateListDrawable? = drawable as? StateListDrawable

    /**
     * Resource ids open as raw resources and uris through the content resolver. Any exception
     * gives null, which callers treat as unreadable.
     */
    private fun open(): InputStream? = try {
        if (hasResourceId()) IMGLY.getAppResource().openRawResource(resourceId)
        else uri?.let { IMGLY.getAppContext().contentResolver.openInputStream(it) }
    } catch (e: Exception) {
        null
    }

    override fun equals(other: Any?): Boolean =
        other is ImageSource && other.resourceId == resourceId && other.uri == uri

    override fun hashCode(): Int = resourceId * 31 + (uri?.hashCode() ?: 0)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order must match createFromParcel: the id first, then the uri.
        dest.writeInt(resourceId)
        dest.writeParcelable(uri, flags)
    }

    companion object {
        @JvmStatic
        fun create(resourceId: Int): ImageSource = ImageSource(resourceId, null)

        @JvmStatic
        fun create(uri: Uri?): ImageSource = ImageSource(0, uri)

        @JvmField
        val CREATOR: Parcelable.Creator<ImageSource> = object : Parcelable.Creator<ImageSource> {
            // The context is not parceled, so a restored copy uses the app's resources until
            // setContext is called.
            override fun createFromParcel(source: Parcel): ImageSource =
                ImageSource(source.readInt(), source.readParcelable(Uri::class.java.classLoader))

            override fun newArray(size: Int): Array<ImageSource?> = arrayOfNulls(size)
        }
    }
}

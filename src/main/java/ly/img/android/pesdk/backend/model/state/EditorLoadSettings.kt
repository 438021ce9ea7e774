package ly.img.android.pesdk.backend.model.state

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import kotlin.math.roundToInt

import ly.img.android.PESDK
import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.BitmapFactoryUtils

/**
 * This wraps over the settings of [LoadSettings] and [LoadState]
 */
open class EditorLoadSettings : ImglySettings {

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Both state models are looked up on first use, not while either constructor runs.
     */
    private val settings: LoadSettings by lazy { getStateModel(LoadSettings::class.java) }
    private val state: LoadState by lazy { getStateModel(LoadState::class.java) }

    /**
     * Set a new image path as source.
     */
    var imageSource: Uri?
        get() = settings.source
        set(value) {
            settings.source = value
        }

    private fun setSource(source: Uri): EditorLoadSettings {
        settings.source = source
        return this
    }

    /**
     * Set a new image path as source.
     */
    open fun setImageSource(imagePath: Uri): EditorLoadSettings {
        setSource(imagePath)
        return this
    }

    /**
     * Get a small image of the Image set with [imageSource] or the fallback image preview
     */
    open fun getPreviewImage(): Bitmap {
        return getPreviewImage(DEFAULT_IMAGE_SOURCE)
    }

    /**
     * Get a small image of the Image set with [imageSource] or the fallback image preview
     */
    open fun getPreviewImage(fallback: ImageSource): Bitmap {
        // The fallback edge is PREVIEW_RESOLUTION_IN_DPI times the screen density, rounded; for
        // example, 64 × 2.75 gives 176 px. The loaded source itself is always requested at 64 ×
        // 64.
        var bitmap: Bitmap?
        val roundToInt = (PREVIEW_RESOLUTION_IN_DPI * PESDK.getAppResource().displayMetrics.density).roundToInt()

        bitmap = state.imageSource?.getBitmap(64, 64, false)

        if (bitmap == null) {
            bitmap = fallback.getBitmap(roundToInt, roundToInt, false)
        }

        if (bitmap == null) {
            // A mutable ARGB_8888 copy is returned, so callers never get the shared NOTHING_BITMAP
            // instance and this method never returns null.
            bitmap = BitmapFactoryUtils.NOTHING_BITMAP.copy(Bitmap.Config.ARGB_8888, true)
        }

        return bitmap
    }

    /**
     * Rotation of the source
     */
    val sourceAngle get() = state.sourceSize.rotation

    /**
     * Gets the Type of the Source file
     */
    val imageFileFormat: ImageFileFormat
        get() {
            return state.imageSource?.imageFormat ?: ImageFileFormat.UNSUPPORTED
        }

    /**
     * Returns the height of the source in pixels
     */
    val sourceHeight get() = state.sourceSize.height

    /**
     * Returns the width of the source in pixels
     */
    val sourceWidth get() = state.sourceSize.width

    /**
     * Checks whether the source has a size
     */
    open fun hasSize() = !state.sourceSize.isZero()

    /**
     * Checks whether the source is currently broken.
     */
    fun isSourceBroken() = state.sourceType == LoadState.SourceType.BROKEN

    /**
     * Source aspect ratio (width / height)
     */
    val imageAspect: Double
        get() = state.sourceSize.aspect

    /**
     * These settings never report non default values.
     */
    override fun hasNonDefaults(): Boolean {
        // Because this always returns false, these settings are always reported as default.
        return false
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int = 0

    /**
     * Returns the real width of the source in pixels
     */
    val realImageSourceWidth: Int
        get() {
            return state.sourceSize.realWidth
        }

    /**
     * Returns the real height of the source in pixels
     */
    val realImageSourceHeight: Int
        get() {
            return state.sourceSize.realHeight
        }

    open fun isRectOutsideTheRawImage(chunkRect: Rect): Boolean {
        // A broken source never counts as outside. Otherwise a rect narrower or shorter than 2 px,
        // or one lying wholly past any edge of the real source size, does count as outside.
        return !isSourceBroken() && (
                chunkRect.width() < 2 ||
                        chunkRect.height() < 2 ||
                        chunkRect.right <= 0 ||
                        chunkRect.bottom <= 0 ||
                        chunkRect.left >= realImageSourceWidth ||
                        chunkRect.top >= realImageSourceHeight)
    }


    object Event {
        /**
         * This event will be fired on the [EditorLoadSettings].
         * You will get notified if the source image has any changes.
         * <p>
         * The source image could change if you change the image source [EditorLoadSettings.setImageSource].
         */
        const val SOURCE_IMAGE = "LoadSettings.SOURCE"

        /**
         * This event will be fired on the [EditorLoadSettings].
         * You will get notified if the source image info is available.
         */
        const val SOURCE_IMAGE_INFO = "LoadState.SOURCE_INFO"

        /**
         * This event will be fired on the [EditorLoadSettings].
         * You will get notified if the source image could not be loaded.
         */
        const val IMAGE_IS_BROKEN = "LoadState.SOURCE_IS_BROKEN"
    }

    /**
     * The resolution which will be used for the fallback preview when calling [EditorLoadSettings.getPreviewImage]
     * It is multiplied with the current screen density.
     */
    companion object {
        /**
         * This is read on every getPreviewImage call, so changing it affects only later previews.
         */
        @JvmField
        var PREVIEW_RESOLUTION_IN_DPI = 64

        @JvmField
        val CREATOR = object : Parcelable.Creator<EditorLoadSettings> {
            override fun createFromParcel(source: Parcel) = EditorLoadSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<EditorLoadSettings?>(size)
        }

        /**
         * This is created once, and is used only when no state image source yields a bitmap.
         */
        private val DEFAULT_IMAGE_SOURCE = ImageSource.create(R.drawable.imgly_filter_preview_photo)
    }
}

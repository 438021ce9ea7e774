/*
 * Holds the video export options as ValueImp-delegated properties on top of SaveSettings, with
 * companion sentinels as defaults (-1 for bit rate and frame rate, ImageSize.ZERO for size). The
 * CREATOR rebuilds an instance from a Parcel through the constructor, which hands the parcel to
 * SaveSettings.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.constant.VideoExportFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Settings used to save a video: bit rate, bits per pixel, export size, i-frame interval and frame rate,
 * and whether fast trim and orientation matrix metadata are allowed.
 */
open class VideoEditorSaveSettings(parcel: Parcel? = null) : SaveSettings(parcel) {

    var bitRate: Int by ValueImp(TAKE_SOURCE_BIT_RATE, revertStrategy = RevertStrategy.NONE)

    /**
     * Defaults to null, so "no value" stays distinct from any number, including 0.
     */
    var bitsPerPixel: Float? by ValueImp(null, revertStrategy = RevertStrategy.NONE)

    var exportSize: ImageSize by ValueImp(TAKE_SOURCE_SIZE, revertStrategy = RevertStrategy.NONE)

    var iFrameIntervalInSeconds: Int by ValueImp(DEFAULT_I_FRAME_INTERVAL, revertStrategy = RevertStrategy.NONE)

    var allowFastTrim: Boolean by ValueImp(false, revertStrategy = RevertStrategy.NONE)

    var allowOrientationMatrixMetadata: Boolean by ValueImp(false, revertStrategy = RevertStrategy.NONE)

    /**
     * Declared val, so this class offers no setter; it reads TAKE_SOURCE_FPS unless the stored
     * value is set by other means.
     */
    val exportFrameRate: Int by ValueImp(TAKE_SOURCE_FPS, revertStrategy = RevertStrategy.NONE)

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any = super.clone()

    fun setVideoExportFormat(exportFormat: VideoExportFormat) {
        // Copies the format's exportFormat value into the exportFormat property, which this class
        // does not declare.
        this.exportFormat = exportFormat.exportFormat
    }

    companion object {
        /**
         * Default interval between i-frames in seconds.
         */
        const val DEFAULT_I_FRAME_INTERVAL = 2

        const val TAKE_SOURCE_FPS = -1

        const val TAKE_SOURCE_BIT_RATE = -1

        @JvmField
        val TAKE_SOURCE_SIZE = ImageSize.ZERO

        /**
         * Create CREATOR required from Parcelable
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoEditorSaveSettings?> = object : Parcelable.Creator<VideoEditorSaveSettings?> {
            // Returns a non-null instance, although the creator's type allows null.
            override fun createFromParcel(source: Parcel): VideoEditorSaveSettings {
                return VideoEditorSaveSettings(source)
            }

            override fun newArray(size: Int): Array<VideoEditorSaveSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}

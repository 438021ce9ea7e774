/*
 * Adds photo export options on top of SaveSettings: how EXIF metadata is handled, the JPEG
 * quality, and a typed way to choose the export format. Both properties use RevertStrategy.NONE.
 * exifMode is registered with an empty event list, while jpegQuality is tied to JPEG_QUALITY.
 * CREATOR rebuilds instances from a Parcel.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.exif.modes.ExifMode
import ly.img.android.pesdk.backend.exif.modes.ExifModeCopyAll
import ly.img.android.pesdk.backend.model.constant.ImageExportFormat
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class PhotoEditorSaveSettings(parcel: Parcel? = null) : SaveSettings(parcel) {
    /**
     * The [ExifMode] for the export file.
     */
    var exifMode: ExifMode by ImglySettings.ValueImp(
        ExifModeCopyAll(),
        ExifMode::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )


    /**
     * Represents the jpeg quality for saving the file to disk.
     */
    var jpegQuality: Int by ImglySettings.ValueImp(
        80,
        Int::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf(Event.JPEG_QUALITY),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Set the desired export format to store the result.
     *
     * @param imageExportFormat the export data type
     */
    fun setExportFormat(imageExportFormat: ImageExportFormat) {
        // Stores the enum's exportFormat value in the exportFormat property rather than the enum
        // itself.
        exportFormat = imageExportFormat.exportFormat
    }

    /**
     * Widens clone to public and delegates the copying to SaveSettings.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoEditorSaveSettings> = object : Parcelable.Creator<PhotoEditorSaveSettings> {
            override fun createFromParcel(source: Parcel): PhotoEditorSaveSettings {
                return PhotoEditorSaveSettings(source)
            }

            override fun newArray(size: Int): Array<PhotoEditorSaveSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    @ImglyEvents
    object Event {
        /**
         * These names share no common prefix: two start with "AbstractSaveSettings" and two with
         * "EditorSaveState". Listeners must match these exact strings.
         */
        const val JPEG_QUALITY = "AbstractSaveSettings.JPEG_QUALITY"
        const val EXPORT_START = "EditorSaveState.EXPORT_START"
        const val EXPORT_DONE = "EditorSaveState.EXPORT_DONE"
        const val OUTPUT_URI = "AbstractSaveSettings.OUTPUT_URI"
    }
}

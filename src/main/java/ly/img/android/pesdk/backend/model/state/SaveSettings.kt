package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Environment
import android.os.Parcel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

abstract class SaveSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * All events that are related to the SaveSettings class.
     */
    @ImglyEvents
    object Event {
        /**
         * Both event names are built from this prefix, so changing it renames every published
         * event.
         */
        private const val CLASS = "AbstractSaveSettings"

        /**
         * Event name for the jpeg compression quality.
         */
        const val JPEG_QUALITY = "$CLASS.JPEG_QUALITY"

        /**
         * Event name published when the output uri changes.
         */
        const val OUTPUT_URI = "$CLASS.OUTPUT_URI"
    }

    var outputFolder: String? by ValueImp(null, String::class.java, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)

    /**
     * The file name pattern to use to write the file to the gallery.
     * The part enclosed in <> is used in order to be parsed with the [SimpleDateFormat]
     */
    var outputName: String? by ValueImp(null, String::class.java, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)

    /**
     * Of these values only outputUri publishes an event. The private setter means it changes only
     * through the setOutputTo* methods, which keep it in step with outputType.
     */
    var outputUri: Uri? by ValueImp(null, Uri::class.java, RevertStrategy.NONE, true, arrayOf(Event.OUTPUT_URI), null, null, null, null, null)
        private set

    /**
     * Specify if export is supported to only export the image if any modification was done, if
     * always to export or even if any modification could be reverted, to exports the original.
     */
    var outputMode: OutputMode by ValueImp(OutputMode.EXPORT_ALWAYS, OutputMode::class.java, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)

    var exportFormat: ExportFormat by ValueImp(ExportFormat.AUTO, ExportFormat::class.java, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)

    /**
     * Kept private so the type changes only together with outputUri. It starts as TEMP.
     */
    private var outputTypeValue: OutputType by ValueImp(OutputType.TEMP, OutputType::class.java, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)

    /**
     * Set the output location to the gallery, into [folder].
     * If [name] is null a default depending on the product will be set.
     */
    @JvmOverloads
    fun setOutputToGallery(folder: String = Environment.DIRECTORY_DCIM, name: String? = null) {
        // Without a name, VESDK gets a "vid_" prefix and every other product gets "img_".
        val outputNameValue = name ?: if (product == IMGLYProduct.VESDK) {
            "vid_<yyyy_MM_dd_HH_mm_ss>"
        } else {
            "img_<yyyy_MM_dd_HH_mm_ss>"
        }

        outputFolder = folder
        outputName = outputNameValue
        // Clearing outputUri keeps the rule that it is non-null only while the type is USER_URI.
        this.outputTypeValue = OutputType.GALLERY_URI
        this.outputUri = null
    }

    /**
     * Set the location to output location to a temporary cache directory
     * If you don't change the [outputType] it will default to [OutputType.TEMP]. So you should
     * change this only in order to set the output behavior explicit or to change it back to
     * [OutputType.TEMP]
     */
    fun setOutputToTemp() {
        this.outputTypeValue = OutputType.TEMP
        this.outputUri = null
    }

    /**
     * Set the output location to arbitrary [Uri]
     */
    fun setOutputToUri(outputUri: Uri) {
        this.outputTypeValue = OutputType.USER_URI
        this.outputUri = outputUri
    }

    val outputType get() = outputTypeValue

    public override fun clone() = super.clone()

    /**
     * Always reports false, whatever values have been set.
     */
    override fun hasNonDefaults(): Boolean = false

    companion object {
        /**
         * Converts the file name. Each part enclosed in <> is replaced by the current date,
         * formatted with [SimpleDateFormat] using that part as pattern and [locale].
         * You can replace this to convert the file name into something else.
         */
        @JvmStatic
        var convertFileName: (String) -> String = { fileNameWithPattern ->
            fileNameWithPattern.replace("[<]([^<]*)[>]".toRegex()) { matchResult ->
                if (matchResult.groupValues.size > 1)
                    // Each <...> part is formatted with the current time, so
                    // "img_<yyyy_MM_dd_HH_mm_ss>" becomes "img_" followed by the year, month, day,
                    // hour, minute and second joined by underscores. A pattern SimpleDateFormat
                    // cannot parse throws IllegalArgumentException here.
                    SimpleDateFormat(matchResult.groupValues[1], locale).format(Date())
                else
                    ""
            }
        }

        /**
         * The locale used by the [SimpleDateFormat] in [convertFileName].
         */
        @JvmStatic
        var locale: Locale = Locale.US
    }
}

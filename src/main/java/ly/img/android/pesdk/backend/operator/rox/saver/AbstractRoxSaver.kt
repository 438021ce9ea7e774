package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import ly.img.android.IMGLY
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.backend.operator.rox.models.Request

/**
 * Writes the export of the render chain to the output uri, a chunk of work per render pass. An
 * image saver reads the finished image from the chain and writes it in its format, keeping the
 * source's metadata as the save settings say.
 */
abstract class AbstractRoxSaver(protected val saveOperation: RoxSaveOperation) {

    /** Set while the app is in the background and the export should yield. */
    var lowPriority: Boolean = false

    var isFinished: Boolean = false
        protected set

    /** The GL context was made again: resources of the old one are gone. */
    open fun onGlContextCreated() {}

    /** Does the next part of the export; returns what it rendered, to show in the preview. */
    open fun doAChunkOfWork(): GlTexture? {
        val request = Request.obtain().also { it.setIsPreviewMode(false) }
        val bitmap = saveOperation.requestSourceAsBitmap(request)
        write(bitmap)
        isFinished = true
        return null
    }

    protected abstract val format: Bitmap.CompressFormat

    protected open val quality: Int = 100

    private fun write(bitmap: Bitmap) {
        val stateHandler = saveOperation.stateHandler
        val output = stateHandler[EditorSaveState::class].outputUri ?: throw IllegalStateException("No output uri")
        val resolver = IMGLY.getAppContext().contentResolver
        resolver.openOutputStream(output)?.use { bitmap.compress(format, quality, it) }
            ?: throw IllegalStateException("Can't write $output")
        val source = stateHandler[LoadSettings::class].source ?: return
        val settings = stateHandler[PhotoEditorSaveSettings::class]
        if (format == Bitmap.CompressFormat.JPEG) {
            resolver.openInputStream(source)?.use { input ->
                val target = resolver.openFileDescriptor(output, "rw") ?: return
                target.use {
                    val exif = androidx.exifinterface.media.ExifInterface(it.fileDescriptor)
                    settings.exifMode.copy(androidx.exifinterface.media.ExifInterface(input), exif)
                    exif.saveAttributes()
                }
            }
        }
    }
}

/*
 * Renders the loaded source image into a texture sized to each request. `doOperation` first tries
 * `sourceTextureAsRequestedOrNull`, and if that gives a texture it returns it directly
 * (composition mode). Otherwise it makes sure the tile texture has a source, draws the requested
 * region into a temporary frame buffer texture and, in preview mode, refreshes a shared square
 * preview texture. `glSetup` must run before any upload, because it creates the tile and preview
 * textures. Between calls, the fields `sourceUri`, `isNewSource`, `pictureLoaded` and
 * `compositionMode` track source changes and which path ran last.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.net.Uri
import android.opengl.GLES20.GL_LINEAR
import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.R
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlSourceTileTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/**
 * This is the [RoxLoadOperation].
 * This Operation loads the source image and renders it into the size of the request.
 */
open class RoxLoadOperation : RoxGlOperation() {

    /**
     * The [LoadState] to use
     */
    private val loadState: LoadState by lazy { stateHandler.getStateModel(LoadState::class.java) }

    /**
     * The [EditorSaveState] to use
     */
    private val saveState: EditorSaveState by lazy { stateHandler.getStateModel(EditorSaveState::class.java) }
    /**
     * The [LoadSettings] to use
     */
    private val loadSettings: LoadSettings by lazy { stateHandler.getStateModel(LoadSettings::class.java) }

    /**
     * [RoxOperation.estimatedMemoryConsumptionFactor]
     */
    override fun getEstimatedMemoryConsumptionFactor() = 1f

    /**
     * The given source uri to use
     */
    private var sourceUri: Uri? = null

    /**
     * Set to true by each source change in `uploadImageToTexture` and cleared after the first
     * successful load, so `notifySourcePreloaded` fires once per source.
     */
    var isNewSource = true

    /**
     * The [GlRect] of the preview shape, created on setup.
     */
    val previewShape: GlRect by SetupInit { GlRect() }

    companion object {
        /**
         * Lives in the companion, so every instance in the same GL context shares one preview
         * texture.
         */
        var previewTexture by GlObject.GlContextBound<GlFrameBufferTexture?> { null }
    }


    var compositionMode = false
    private var pictureLoaded = false
    private var reloadNeeded: Boolean = false

    /**
     * [RoxOperation.doOperation]
     */
    override fun doOperation(requested: Requested): GlTexture {
        // A non-null texture here skips the tile-loading path completely.
        val glTexture = sourceTextureAsRequestedOrNull(requested)
        if (glTexture != null) {
            compositionMode = true

            if (requested.isPreviewMode) {
                val preview = previewTexture
                if (preview != null) {
                    // Update the preview texture
                    val source = MultiRect.obtain(0, 0, requested.width, requested.height)
                    // Crops to a square of the shorter side; for example, a 200x100 request copies
                    // a 100x100 chunk.
                    val size = min(source.width, source.height)
                    source.setSize(size, size, null)
                    preview.copyChunkOf(glTexture, source, requested.width, requested.height)
                    source.recycle()
                }
            }

            return glTexture
        }

        // A final (non-preview) render of an unloaded picture is marked incomplete rather than
        // treated as finished.
        if (!requested.isPreviewMode && !pictureLoaded) {
            // We need to wait until the full resolution texture is loaded, in case its needed
            flagAsIncomplete()
        }

        if (compositionMode) {
            compositionMode = false
            // When leaving composition mode, `pictureLoaded` is worked out again, because the
            // composition path never updated it.
            pictureLoaded = sourceTileTexture.hasSource() && loadState.sourceType === LoadState.SourceType.IMAGE
        }

        // Only non-preview requests start an upload when the tile texture has no source yet.
        if (!requested.isPreviewMode) {
            if (!sourceTileTexture.hasSource()) {
                uploadImageToTexture()
            }
        } else {
            if (reloadNeeded) {
                reloadNeeded = false
            }
        }

        val texture = GlFrameBufferTexture.tempFrameBufferTexture(requested.width, requested.height)
        texture.setBehave(GL_LINEAR)


        // A failed buffered load marks the result incomplete, and `isNewSource` stays set until a
        // load succeeds.
        if (!sourceTileTexture.loadBufferedTexture(requested.region, texture, !requested.isPreviewMode)) {
            flagAsIncomplete()
        } else if (isNewSource) {
            isNewSource = false
            loadState.notifySourcePreloaded()
        }

        if (requested.isPreviewMode) {
            val preview = previewTexture
            if (preview != null) {
                val copyPreviewRequest = MultiRect.obtain(requested.region)
                val size = min(copyPreviewRequest.width, copyPreviewRequest.height)
                copyPreviewRequest.setSize(size, size, null)
                // The preview is loaded from the tile texture with the same square crop rule as
                // above, using the requested region.
                sourceTileTexture.loadBufferedTexture(copyPreviewRequest, preview, false)
                copyPreviewRequest.recycle()
            }
        }

        // `canCache` is set to true only for image sources in `uploadImageToTexture`; any other
        // case flags the operation dirty on every call.
        if (!canCache) {
            flagAsDirty()
        }

        return texture
    }

    /**
     * The [GlSourceTileTexture] witch load and stores [ImageSource] into Textures tiles.
     */
    private lateinit var sourceTileTexture: GlSourceTileTexture

    /**
     * [RoxOperation.glSetup]
     */
    override fun glSetup(): Boolean {
        // The textures are created only on the first setup; later setups reuse them.
        if (!::sourceTileTexture.isInitialized) {
            sourceTileTexture = GlSourceTileTexture().apply {
                onUpdate = {
                    if (!saveState.isInExportMode) {
                        this@RoxLoadOperation.flagAsDirty()
                    }
                }
            }

            // The preview is a square of 72 times `uiDensity`; for example, a density of 2.0 gives
            // 144x144.
            previewTexture = GlFrameBufferTexture(
                    (uiDensity * 72).roundToInt(),
                    (uiDensity * 72).roundToInt()
            ).also {
                it.setBehave(GL_LINEAR)
            }
        }

        // Setup reports failure until the load state says the source info is ready.
        return if (loadState.isSourceInfoReady) {
            uploadImageToTexture()
            true
        } else {
            false
        }
    }

    override fun onRelease() {
        super.onRelease()
        reloadNeeded = true
        // Clearing the uri makes the next `uploadImageToTexture` set the source again even if the
        // uri is unchanged.
        sourceUri = null
    }

    /**
     * Starts to upload the image into [sourceTileTexture].
     */
    @OnEvent("EditorShowState.IMAGE_RECT", ignoreReverts = true, doInitCall = false)
    open fun uploadImageToTexture() {
        // The event can arrive before `glSetup` has created the tile texture.
        if (!::sourceTileTexture.isInitialized) return

        // Do nothing if nothing has changed
        val uri = loadSettings.source

        // With an unchanged uri nothing happens, even if the source type changed.
        if (sourceUri == uri) return

        // BROKEN shows a placeholder drawable and leaves `pictureLoaded` as it was. VIDEO sets no
        // source. Every other type loads the uri as an image, passes the export-mode flag and
        // allows caching.
        when (loadState.sourceType) {
            LoadState.SourceType.BROKEN -> {
                sourceTileTexture.setSource(ImageSource.create(R.drawable.imgly_broken_or_missing_file), false)
            }
            LoadState.SourceType.VIDEO -> {
                pictureLoaded = false
            }
            else -> {
                pictureLoaded = true
                sourceTileTexture.setSource(ImageSource.create(loadSettings.source), saveState.isInExportMode)
                canCache = true
            }
        }

        // Update the current source
        sourceUri = uri
        // Marks the new source so the next successful load in `doOperation` sends
        // `notifySourcePreloaded`.
        isNewSource = true
    }
}

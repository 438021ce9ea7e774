package ly.img.android.pesdk.backend.model.state

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/** The state that load a source */
open class LoadState : ImglyState() {

    /** The local settings */
    private val loadSettings: LoadSettings by lazy { getStateModel(LoadSettings::class.java) }

    /** The type of the source that load. By default, its [SourceType.UNKNOWN] */
    var sourceType: SourceType = SourceType.UNKNOWN

    /**
     * Return the [ImageSource] of the source that loaded, or null if not loaded or the product is not PESDK.
     */

    var imageSource: ImageSource? = null
        get() = if (product == IMGLYProduct.PESDK) field else null

    /**
     * Return the [VideoSource] of the source that loaded, or null if not loaded or the product is not VESDK.
     */
    var videoSource: VideoSource? = null
        get() = if (product == IMGLYProduct.VESDK) field else null


    /** Dispatch a error event */
    private fun notifyIfSourceIsBrokenOrUnsupported() {
        // A BROKEN source also counts as unsupported for both products, so it gets both events, in
        // this order.
        if (sourceType == SourceType.BROKEN) {
            dispatchEvent(Event.SOURCE_IS_BROKEN)
        }
        if (isSourceTypeUnsupported) {
            dispatchEvent(Event.SOURCE_IS_UNSUPPORTED)
        }
    }


    /**
     * Uses the image size first, then the rotated video size, and falls back to ZERO when neither
     * is available or the product gates both sources out.
     */
    val sourceSize: ImageSize
        get() = imageSource?.size
            ?: videoSource?.fetchFormatInfo()?.rotatedSize
            ?: ImageSize.ZERO


    /** Return true if the selected product does not support the loaded source. */
    val isSourceTypeUnsupported: Boolean
        get() {
            // For example, PESDK with VIDEO gives true. PESDK with UNKNOWN or BROKEN gives true as
            // well. Any other product always gives false.
            val isPESdk = product == IMGLYProduct.PESDK && sourceType != SourceType.IMAGE
            val isVESdk = product == IMGLYProduct.VESDK && sourceType != SourceType.VIDEO
            return isPESdk || isVESdk
        }

    /** Signal that source loading is already running. */
    private var isSourceInfoLoading: Boolean = false

    /** returned true if source loaded and broken. otherwise false. */
    open fun isSourceBroken(): Boolean = sourceType == SourceType.BROKEN

    /** Returns true once the type of the source has been determined. */
    open val isSourceInfoReady: Boolean
        get() = sourceType != SourceType.UNKNOWN

    /** Starts loading the source info once the [EditorShowState] is ready and no loading is running. */
    @OnEvent(
        "EditorShowState.IS_READY",
        LoadSettings.Event.SOURCE
    )
    open fun loadSourceInfo(editorShowState: EditorShowState) {
        // Runs on editor readiness and on source changes. A source change that arrives before the
        // editor is ready is only picked up by the later IS_READY call. The flag stops a second
        // load from starting while one is running.
        if (editorShowState.isReady && !isSourceInfoLoading) {
            isSourceInfoLoading = true

            ReplaceRunnable(id = "ImageSourcePathLoad") { loadSourceInfo() }.invoke()
        }
    }

    fun notifySourcePreloaded() {
        dispatchEvent(Event.SOURCE_PRELOADED)
    }

    /** Called internal to load an image or video source from [LoadSettings] */
    open fun loadSourceInfo() {
        val loadSettings = loadSettings
        val uri = loadSettings.source

        when {
            // A null source returns right away as BROKEN, after clearing the loading flag, so a
            // source set later starts a new load. IS_READY and the error events wait for that load.
            uri == null -> {
                sourceType = SourceType.BROKEN
                isSourceInfoLoading = false
                return
            }
            else -> {
                this.imageSource = null
                sourceType = SourceType.UNKNOWN
                val imageSource = ImageSource.create(uri)
                if (imageSource.isSupportedImage) {
                    this.imageSource = imageSource
                    sourceType = SourceType.IMAGE
                }

                // Reads through the product-gated getter. Under VESDK, an image that was just
                // detected still reads as null here, so video detection runs as well.
                if (this.imageSource == null) {
                    videoSource = VideoSource.create(uri).apply {
                        if (fetchFormatInfo() != null) {
                            videoSource = this
                            this@LoadState.sourceType = SourceType.VIDEO
                        }
                    }
                }
            }
        }

        isSourceInfoLoading = false

        // Detection that found nothing becomes BROKEN, so isSourceInfoReady is true after every
        // completed load.
        if (sourceType == SourceType.UNKNOWN) {
            sourceType = SourceType.BROKEN
        }

        // IS_READY is sent before any broken or unsupported event.
        dispatchEvent(Event.IS_READY)

        notifyIfSourceIsBrokenOrUnsupported()
    }

    /** The different supported type of source. */
    enum class SourceType {
        UNKNOWN,
        BROKEN,
        IMAGE,
        VIDEO,
        MOTION_PHOTO
    }

    /** The Events that are send by the [LoadState]. */
    @ImglyEvents
    object Event {
        private const val CLASS = "LoadState"

        /** Dispatched when loading the source info has finished. */
        const val IS_READY = "$CLASS.IS_READY"
        const val SOURCE_INFO = "$CLASS.SOURCE_INFO"
        /** Gets Notified when a source is broken. */
        const val SOURCE_IS_BROKEN = "$CLASS.SOURCE_IS_BROKEN"
        /** Gets Notified when a source type is not supported by the linked product. */
        const val SOURCE_IS_UNSUPPORTED = "$CLASS.SOURCE_IS_UNSUPPORTED"
        /** Dispatched by [notifySourcePreloaded]. */
        const val SOURCE_PRELOADED = "$CLASS.SOURCE_PRELOADED"
    }

}

package ly.img.android.pesdk.backend.decoder.vector

import android.content.Context
import android.graphics.Canvas

import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable

/**
 * This is the base which can by bind to the [CanvasDecoder]
 * Fetch all asset data and provide the rendering for the given draw calls.
 *
 * @param context the given context from the [ly.img.android.pesdk.backend.decoder.vector.CanvasDecoder]
 *                class
 */
abstract class CanvasDecoderDrawable(context: Context? = null) : StateHandlerBindable {
    /**
     * Assigned only when a context is given and the lookup succeeds. Otherwise reading it or
     * assets throws UninitializedPropertyAccessException.
     */
    final override lateinit var stateHandler: StateHandler
    val context: Context? = context
    val assets by lazy { stateHandler.getStateModel(AssetConfig::class.java) }
    /**
     * Computed once per instance, so later changes to calculateSize() need a new instance.
     */
    val size: ImageSize by lazy {
        calculateSize()
    }

    abstract fun calculateSize(): ImageSize
    abstract fun draw(canvas: Canvas)

    init {
        if (context != null) {
            try {
                // On failure the error is only printed, and stateHandler stays uninitialized.
                stateHandler = StateHandler.findInViewContext(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

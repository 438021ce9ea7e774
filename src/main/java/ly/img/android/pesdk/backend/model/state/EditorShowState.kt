package ly.img.android.pesdk.backend.model.state

import android.graphics.Rect
import ly.img.android.R
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.views.GlGround
import ly.img.android.pesdk.utils.ResourceUtils

/**
 * What the editor shows: whether it is ready, the stage (the area the image is shown in) and the
 * preview display that renders it, if one is attached.
 */
open class EditorShowState : ImglyState() {

    companion object {
        /** The canvas mode of a layer that draws like the image itself. */
        const val DEFAULT_CANVAS_MODE = 0
    }

    var isReady: Boolean = false
        private set

    var isForeground: Boolean = true

    /** The view that renders the editor's preview (and can render the export too), while one is attached. */
    var currentPreviewDisplay: GlGround? = null

    /** The render chain of the preview. */
    val roxOperationClasses: Array<Class<out RoxOperation>>
        get() = ResourceUtils.recursiveClassArrayLoad(R.array.imgly_operator_preview_stack, RoxOperation::class.java)

    /** True once the preview has drawn its first frame. */
    var isPreviewReady: Boolean = false
        private set

    /** Told by the preview after each frame it drew. */
    fun glPreviewRendered() {
        if (!isPreviewReady) {
            isPreviewReady = true
            dispatchEvent(Event.PREVIEW_IS_READY)
        }
    }

    fun notifyLayerTouchStart() = dispatchEvent(Event.LAYER_TOUCH_START)

    fun notifyLayerTouchEnd() = dispatchEvent(Event.LAYER_TOUCH_END)

    fun notifyLayerDoubleTapped() = dispatchEvent(Event.LAYER_DOUBLE_TAPPED)

    /** The touches the active layer got end without a release (another gesture took over). */
    fun notifyCanceledLayerEvent() = dispatchEvent(Event.LAYER_TOUCH_CANCELED)

    private val stage = Rect()

    val stageWidth: Int
        get() = stage.width()

    val stageHeight: Int
        get() = stage.height()

    /** Marks the editor as ready to show its source. */
    fun callReady() {
        isReady = true
        dispatchEvent(Event.IS_READY)
    }

    /** Marks the editor as ending: nothing more is shown. */
    fun finishNow() {
        isForeground = false
        dispatchEvent(Event.EDITOR_FINISH)
    }

    fun setPreviewSize(x: Int, y: Int, width: Int, height: Int) {
        stage.set(x, y, x + width, y + height)
        dispatchEvent(Event.PREVIEW_SIZE)
    }

    /**
     * The mapping from image pixels to the stage: the image fitted into the stage and centred, or as the
     * user zoomed it ([setTransformation]).
     */
    fun obtainWorldTransformation(): Transformation {
        val size = getStateModel(LoadState::class.java).sourceSize
        val transformation = Transformation.obtain()
        val zoom = zoom
        if (zoom != null) {
            transformation.setScale(zoom[0], zoom[0])
            transformation.postTranslate(zoom[3] - zoom[1] * zoom[0], zoom[4] - zoom[2] * zoom[0])
        } else if (!size.isZero() && stageWidth > 0 && stageHeight > 0) {
            val scale = fitScale()
            transformation.setScale(scale, scale)
            transformation.postTranslate(stage.left + (stageWidth - size.width * scale) / 2f, stage.top + (stageHeight - size.height * scale) / 2f)
        }
        return transformation
    }

    private fun fitScale(): Float {
        val size = getStateModel(LoadState::class.java).sourceSize
        return if (size.isZero() || stageWidth <= 0 || stageHeight <= 0) 1f
        else minOf(stageWidth.toFloat() / size.width, stageHeight.toFloat() / size.height)
    }

    /** The user's zoom: scale, the image point and the stage point it is shown at; null while fitted. */
    @Volatile
    private var zoom: FloatArray? = null

    /** Shows the image at [scale], with the image point [imagePos] at the stage point [screenPos]. */
    fun setTransformation(scale: Float, imagePos: FloatArray, screenPos: FloatArray) {
        zoom = floatArrayOf(scale, imagePos[0], imagePos[1], screenPos[0], screenPos[1])
        dispatchEvent(Event.TRANSFORMATION)
    }

    /** The zoom relative to the image fitted into the stage (1 when fitted). */
    val scale: Float
        get() = zoom?.let { it[0] / fitScale() } ?: 1f

    /** Fits the image into the stage again. */
    fun fitImageToStage(animated: Boolean) {
        zoom = null
        dispatchEvent(Event.TRANSFORMATION)
    }

    /** Shows the image part [rect] (image coordinates) fitted into the stage, centred. */
    fun fitImageToStage(rect: MultiRect, animated: Boolean) {
        if (rect.width() <= 0f || rect.height() <= 0f || stageWidth <= 0 || stageHeight <= 0) return fitImageToStage(animated)
        val scale = minOf(stageWidth / rect.width(), stageHeight / rect.height())
        setTransformation(scale, floatArrayOf(rect.centerX(), rect.centerY()), floatArrayOf(stage.exactCenterX(), stage.exactCenterY()))
    }

    /** The part of the stage that no tool panel covers, in [rect]. */
    fun getVisibleStage(rect: MultiRect): MultiRect {
        rect.set(stage.left.toFloat(), stage.top.toFloat(), stage.right.toFloat(), (stage.bottom - stageOverlapping).toFloat())
        return rect
    }

    /** Where the image is shown on the stage under [transformation], in [rect]. */
    fun getVisibleImageRegion(transformation: Transformation, rect: MultiRect): MultiRect {
        synchronized(imageRect) { rect.set(imageRect) }
        transformation.mapRect(rect)
        return rect
    }

    /** The part of the image that the stage shows, in image coordinates (all of it here). */
    fun obtainVisibleImageRegion(): MultiRect {
        val size = getStateModel(LoadState::class.java).sourceSize
        return MultiRect.obtain(0f, 0f, size.width.toFloat(), size.height.toFloat())
    }

    /** Tells the preview that what it shows has changed. */
    fun callPreviewDirty() {
        dispatchEvent(Event.PREVIEW_DIRTY)
    }

    /** How many pixels at the bottom of the stage the open tool's panel covers. */
    var stageOverlapping: Int = 0
        private set

    fun updateStageOverlapping(pixels: Int) {
        stageOverlapping = pixels
        dispatchEvent(Event.STAGE_OVERLAP)
    }

    /** Asks the UI overlay above the image to redraw. */
    fun triggerUiOverlayRedraw() {
        dispatchEvent(Event.UI_OVERLAY_INVALID)
    }

    /** The image in image pixels (the whole source), set once the source is known. */
    val imageRect = Rect()

    fun invalidateImageRect(loadState: LoadState) {
        val size = loadState.sourceSize
        synchronized(imageRect) { imageRect.set(0, 0, size.width, size.height) }
        dispatchEvent(Event.IMAGE_RECT)
    }

    /** A rotation or flip changes how the image maps to the stage. */
    fun onImageRotationChanged(transformSettings: TransformSettings) {
        dispatchEvent(Event.TRANSFORMATION)
    }

    /** After a revert of the crop, the part of the image shown is worked out again. */
    fun invalidateCrop() {
        dispatchEvent(Event.TRANSFORMATION)
    }

    /** The gestures the stage takes, as bits (1 pan, 2 pinch zoom, 4 select, 8 double tap, 16 backdrop). */
    var canvasMode: Int = DEFAULT_CANVAS_MODE
        set(value) {
            if (field != value) {
                field = value
                dispatchEvent(Event.CANVAS_MODE)
            }
        }

    fun hasCanvasMode(mode: Int): Boolean = canvasMode and mode == mode

    /** A result keeps transparency only when its format has it: the layers here add none. */
    fun outputWithTransparency(): Boolean = false

    @ImglyEvents
    object Event {
        private const val CLASS = "EditorShowState"
        const val IS_READY = "$CLASS.IS_READY"
        const val IMAGE_RECT = "$CLASS.IMAGE_RECT"
        const val TRANSFORMATION = "$CLASS.TRANSFORMATION"
        const val PREVIEW_SIZE = "$CLASS.PREVIEW_SIZE"
        const val EDITOR_FINISH = "$CLASS.EDITOR_FINISH"
        const val UI_OVERLAY_INVALID = "$CLASS.UI_OVERLAY_INVALID"
        const val PREVIEW_DIRTY = "$CLASS.PREVIEW_DIRTY"
        const val STAGE_OVERLAP = "$CLASS.STAGE_OVERLAP"
        const val CANVAS_MODE = "$CLASS.CANVAS_MODE"
        const val PREVIEW_IS_READY = "$CLASS.PREVIEW_IS_READY"
        const val LAYER_TOUCH_START = "$CLASS.LAYER_TOUCH_START"
        const val LAYER_TOUCH_END = "$CLASS.LAYER_TOUCH_END"
        const val LAYER_TOUCH_CANCELED = "$CLASS.LAYER_TOUCH_CANCELED"
        const val LAYER_DOUBLE_TAPPED = "$CLASS.LAYER_DOUBLE_TAPPED"
    }
}

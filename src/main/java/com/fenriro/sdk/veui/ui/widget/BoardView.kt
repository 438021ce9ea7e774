/*
 * Shows a video's object effects (text, stickers, interaction images and pixelate areas) as child
 * views over the preview, and converts their positions between video pixels and preview pixels.
 * setEffects waits for layout and then calls applyEffects, which removes stale children, creates
 * or updates one child per effect and orders them by creation time. GestureCallback and
 * PixelateGestureCallback handle touch input on each child, move the view and report the converted
 * coordinates to OnActionCallback; dragging a view onto the delete image removes it. Both
 * screenViewport and onActionCallback must be set before effects are placed, because every
 * conversion reads the video size from the callback. setPosition shows only the effects whose time
 * range contains the playback position.
 */
package com.fenriro.sdk.veui.ui.widget

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ext.intValue
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.core.ui.ext.animate
import com.fenriro.sdk.core.ui.ext.animateAlpha
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.sameHiRes
import com.fenriro.sdk.veui.ui.widget.gestures.MultiTouchGestureDetector
import com.fenriro.sdk.veui.ui.widget.pixelate.PixelateEffectView
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.math.roundToInt

internal class BoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Scale given to a dragged view while the finger is over the delete image; the real scale
         * is kept in previousScaleFactor and restored when the finger leaves.
         */
        private const val SCALE_FACTOR_DELETE = 0.5F
    }

    /**
     * Receives the results of user edits. getVideoSize supplies the video dimensions behind every
     * video-to-preview conversion, so it is needed even when no other callback is used.
     */
    interface OnActionCallback {
        fun onStartAction(effect: ObjectEffect)
        fun onEndAction(effect: ObjectEffect, coordinatesParams: ObjectEffectCoordinatesParams)
        fun onMove(effect: ObjectEffect, coordinatesParams: ObjectEffectCoordinatesParams)
        fun onClick(effect: ObjectEffect?)
        fun onDelete(effect: ObjectEffect)
        fun getVideoSize(): Size
    }

    /**
     * Drives move, scale, rotate, click and drag-to-delete for one image-based effect view, and
     * reports its state in video coordinates on move and on end.
     */
    inner class GestureCallback(private val view: View) : MultiTouchGestureDetector.ActionCallback {
        private var isDeleteAction = false
        /**
         * Scale to return to when the finger leaves the delete area. It is read when the callback
         * is built, after setCoordinates has applied the effect's scale, and onScale updates it.
         */
        private var previousScaleFactor = view.scaleX

        private var isScaleGestureInProgress = false
        private var isRotateGestureInProgress = false

        /**
         * Deletion is blocked during scale or rotate gestures, so a pinch that passes over the
         * delete image cannot remove the view.
         */
        private fun isDeleteActionAllowed(): Boolean {
            return !isScaleGestureInProgress && !isRotateGestureInProgress
        }

        private fun calculateNewCoordinatesParams(screenViewport: GlViewport): ObjectEffectCoordinatesParams {
            return calculateNewCoordinatesParams(
                width = view.width,
                height = view.height,
                screenViewport = screenViewport,
                x = view.x,
                y = view.y,
                scale = view.scaleX,
                rotation = view.rotation
            )
        }

        override fun onStart() {
            animateChangeBackgroundColor(true)
            // Claims the touch stream: while this is set, the touch listeners of other children
            // reject their events.
            currentViewInTouch = view
            view.effect()?.let { onActionCallback?.onStartAction(it) }
            animateDeleteButton(isDeleteActionAllowed())
            // Resets any delete state left over from the previous gesture, so onEnd only deletes
            // after a move in this gesture has landed on the delete area.
            isDeleteAction = false
            view.bringToFront()
            // Raises the delete image again after the dragged view, so the image stays drawn above
            // it.
            findViewById<ImageView>(R.id.editorBoardDeleteImage).bringToFront()
        }

        override fun onMove(moveX: Float, moveY: Float, fingerX: Float, fingerY: Float) {
            // mapVectors applies the view's scale and rotation, without its translation, to the
            // move delta before it is added to x and y.
            val vector = floatArrayOf(moveX, moveY)
            view.matrix.mapVectors(vector)

            view.x = view.x + vector[0]
            view.y = view.y + vector[1]

            @ColorInt val btnColor: Int
            // deleteBtnRect is in screen coordinates and is computed only once, when first used.
            // The finger position is rounded to whole pixels before the hit test.
            val isOnDelete = deleteButtonVisible && deleteBtnRect.contains(
                fingerX.roundToInt(),
                fingerY.roundToInt()
            ) && isDeleteActionAllowed()
            val newScaleFactor = if (isOnDelete) SCALE_FACTOR_DELETE else previousScaleFactor

            view.scaleX = newScaleFactor
            view.scaleY = newScaleFactor

            isDeleteAction = isOnDelete

            // Picks one of the two configured delete-image colors based on whether the finger is
            // over the delete area, and tints the image with it.
            btnColor = deleteBtnColors[isDeleteAction.intValue()]
            val drawable = findViewById<ImageView>(R.id.editorBoardDeleteImage)!!
            drawable.setColorFilter(btnColor, PorterDuff.Mode.MULTIPLY)

            // The view still moves without a viewport, but nothing is reported because the
            // position cannot be converted.
            val screenViewport = screenViewport ?: return

            view.effect()?.let {
                onActionCallback?.onMove(
                    it,
                    calculateNewCoordinatesParams(screenViewport)
                )
            }
        }

        override fun onEnd() {
            animateChangeBackgroundColor(false)
            currentViewInTouch = null
            animateDeleteButton(false)

            // isDeleteAction holds the result of the last onMove, so lifting the finger over the
            // delete area deletes the view instead of reporting its final position.
            if (isDeleteAction) {
                deleteEffect(view)
            } else {
                val screenViewport = screenViewport ?: return

                view.effect()?.let {
                    onActionCallback?.onEndAction(
                        it,
                        calculateNewCoordinatesParams(screenViewport)
                    )
                }
            }
        }

        override fun onScale(scale: Float) {
            // Text may shrink further but grow less than the other effects. For example, a text
            // view at scale 1.5 pinched by 2 gives 3, which is clamped to 2.
            val sizeRange = if (view.effect() is ObjectEffect.TextEffect) {
                0.05f..2f
            } else {
                0.2F..10F
            }
            val previousScale = view.scaleX
            val newScale = (previousScale * scale).coerceIn(sizeRange)
            // Stored so onMove can restore this scale after the view has been shrunk over the
            // delete area.
            previousScaleFactor = newScale
            view.scaleX = newScale
            view.scaleY = newScale
        }

        override fun onScaleStart() {
            isScaleGestureInProgress = true
            animateDeleteButton(isDeleteActionAllowed())
        }

        override fun onScaleEnd() {
            isScaleGestureInProgress = false
            animateDeleteButton(isDeleteActionAllowed())
        }

        override fun onRotate(rotation: Float) {
            view.rotation = view.rotation + rotation
        }

        override fun onRotateStart() {
            isRotateGestureInProgress = true
            animateDeleteButton(isDeleteActionAllowed())
        }

        override fun onRotateEnd() {
            isRotateGestureInProgress = false
            animateDeleteButton(isDeleteActionAllowed())
        }

        override fun onClick() {
            view.effect()?.let { onActionCallback?.onClick(it) }
        }
    }

    /**
     * Forwards the pixelate view's own start, change, end and click events to OnActionCallback. It
     * has no delete-by-drag and does not set currentViewInTouch.
     */
    inner class PixelateGestureCallback(private val view: PixelateEffectView) :
        PixelateEffectView.ActionCallback {

        private fun calculateNewCoordinatesParams(screenViewport: GlViewport): ObjectEffectCoordinatesParams {
            return calculateNewCoordinatesParams(
                width = view.contentWidth,
                height = view.contentHeight,
                screenViewport = screenViewport,
                x = view.x,
                y = view.y,
                scale = view.scaleX,
                rotation = view.rotation
            )
        }

        override fun onStart() {
            animateChangeBackgroundColor(true)
            view.effect()?.let { onActionCallback?.onStartAction(it) }
        }

        override fun onChange() {
            val screenViewport = screenViewport ?: return
            view.effect()?.let {
                onActionCallback?.onMove(
                    it,
                    calculateNewCoordinatesParams(screenViewport)
                )
            }
        }

        override fun onEnd() {
            animateChangeBackgroundColor(false)
            val screenViewport = screenViewport ?: return
            view.effect()?.let {
                onActionCallback?.onEndAction(
                    it,
                    calculateNewCoordinatesParams(screenViewport)
                )
            }
        }

        override fun onClick() {
            view.effect()?.let { onActionCallback?.onClick(it) }
        }
    }

    var onActionCallback: OnActionCallback? = null
    /**
     * A new viewport triggers a re-layout for the clip bounds and resizes and repositions every
     * effect view for the new preview size.
     */
    var screenViewport: GlViewport? = null
        set(viewport) {
            field = viewport
            requestLayout()
            updateEffectsView()
        }

    /**
     * When false, the child touch listeners return false without handling the event, so drags and
     * pinches are ignored.
     */
    var isGesturesEnabled = true
    private var imageLoader: ImageLoader? = null
    /**
     * Last effect set passed to applyEffects. updateEffectsView reads it when the viewport
     * changes.
     */
    private var objectEffects: Set<ObjectEffect> = setOf()
    private var currentViewInTouch: View? = null
    @ColorInt
    private var backgroundColors = IntArray(0)
    /**
     * Created on first use. Index 0 of backgroundColors is the inactive color and index 1 the
     * active one, in the order set in init.
     */
    private val backgroundColorAnimator by lazy(NONE) {
        ValueAnimator().apply {
            setIntValues(backgroundColors[0], backgroundColors[1])
            setEvaluator(ArgbEvaluator())
            addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
            duration = 250L
        }
    }
    /**
     * Kept so a new show or hide can cancel a fade that is still running.
     */
    private var deleteImageAnimatorSet: AnimatorSet? = null
    /**
     * Computed once, on first use, from the delete image's position on screen and enlarged on
     * every side by the padding dimension, so a touch slightly outside the icon still counts.
     */
    private val deleteBtnRect: Rect by lazy(NONE) {
        val deleteImageTouchExtraPadding = context.resources.getDimensionPixelSize(
            R.dimen.board_delete_btn_padding
        )
        val xy = IntArray(2)
        val deleteImage = findViewById<ImageView>(R.id.editorBoardDeleteImage)
        deleteImage.getLocationOnScreen(xy)
        Rect(
            xy[0] - deleteImageTouchExtraPadding,
            xy[1] - deleteImageTouchExtraPadding,
            xy[0] + deleteImage.width + deleteImageTouchExtraPadding,
            xy[1] + deleteImage.height + deleteImageTouchExtraPadding
        )
    }
    private val clipRect = Rect()

    @ColorInt
    private val deleteBtnColors: IntArray
    private val deleteButtonVisible: Boolean

    init {
        // Fixed to left-to-right, whatever the locale.
        layoutDirection = LAYOUT_DIRECTION_LTR
        inflate(context, R.layout.view_editor_board, this)

        // A missing color attribute reads as 0, which is fully transparent.
        val a = context.obtainStyledAttributes(attrs, R.styleable.BoardView)
        backgroundColors = intArrayOf(
            a.getColor(R.styleable.BoardView_editor_board_background_color_inactive, 0),
            a.getColor(R.styleable.BoardView_editor_board_background_color_active, 0)
        )
        deleteBtnColors = intArrayOf(
            a.getColor(R.styleable.BoardView_editor_board_delete_button_color_inactive, 0),
            a.getColor(R.styleable.BoardView_editor_board_delete_button_color_active, 0)
        )
        // Falls back to ic_default when no delete icon is styled.
        val deleteIcon = a.getResourceId(
            R.styleable.BoardView_editor_board_icon_delete, R.drawable.ic_default
        )

        val deleteImage = findViewById<ImageView>(R.id.editorBoardDeleteImage)
        deleteImage.setImageResource(deleteIcon)
        // When false, the delete image is never faded in and onMove never reports a delete, so
        // effects cannot be removed by dragging.
        deleteButtonVisible =
            a.getBoolean(R.styleable.BoardView_editor_board_delete_visible, true)
        a.recycle()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addGestureListener(view: View, actionConfig: MultiTouchGestureDetector.ActionConfig = MultiTouchGestureDetector.ActionConfig()) {
        val detector = MultiTouchGestureDetector(GestureCallback(view), actionConfig)
        // Only one child is handled at a time. A touch on another child while a view is being
        // dragged returns false, so that child does not consume it.
        view.setOnTouchListener { v, event ->
            if (!isGesturesEnabled) {
                return@setOnTouchListener false
            }
            val allowEvent = currentViewInTouch == null || currentViewInTouch == v
            if (allowEvent) {
                detector.onTouchEvent(event)
            }
            allowEvent
        }
    }

    /**
     * Starts from the animator's current value, so reversing while a fade is still running
     * continues from the shown color instead of jumping.
     */
    private fun animateChangeBackgroundColor(up: Boolean) {
        val animator = backgroundColorAnimator
        val start = animator.animatedValue as Int
        val end = backgroundColors[up.intValue()]

        animator.cancel()
        animator.setIntValues(start, end)
        animator.start()
    }

    /**
     * Fades the delete image in or out over 250 ms. It becomes VISIBLE when a fade-in starts and
     * INVISIBLE only when a fade-out ends, so it stays visible while fading.
     */
    private fun animateDeleteButton(up: Boolean) {
        if (!deleteButtonVisible) {
            return
        }
        deleteImageAnimatorSet?.cancel()
        val amTo = if (up) 1f else 0f
        val imgView = findViewById<ImageView>(R.id.editorBoardDeleteImage)!!
        val animatorDeleteBtn = imgView.animateAlpha(amTo)
        deleteImageAnimatorSet = arrayOf(animatorDeleteBtn).animate(
            duration = 250L,
            onAnimationStart = { if (up) imgView.visibility = View.VISIBLE },
            onAnimationEnd = { if (!up) imgView.visibility = View.INVISIBLE },
        )
    }

    /**
     * Converts a board position into video pixels. The board may be smaller than the viewport, so
     * the cropped half is added back. Example: video 1920×1080, viewport 960×540, board 800 wide:
     * scaleX is 2, cropWidth is 1920 − 1600 = 320, and x = 100 gives 100·2 + 160 = 360.
     */
    private fun calculateNewCoordinatesParams(
        width: Int,
        height: Int,
        screenViewport: GlViewport,
        x: Float,
        y: Float,
        scale: Float = 0F,
        rotation: Float = 0F,
    ): ObjectEffectCoordinatesParams {
        // Throws if no callback is set.
        val videoSize = getRequireActionCallback().getVideoSize()
        val videoWidth = videoSize.width.toFloat()
        val videoHeight = videoSize.height.toFloat()
        val previewWidth = screenViewport.width.toFloat()
        val previewHeight = screenViewport.height.toFloat()

        // Part of the video, in video pixels, that lies outside the board
        val cropWidth = videoWidth - this.width * videoWidth / previewWidth
        val cropHeight = videoHeight - this.height * videoHeight / previewHeight

        val scaleX = videoWidth / previewWidth
        val scaleY = videoHeight / previewHeight

        return ObjectEffectCoordinatesParams(
            x = x * scaleX + cropWidth / 2f,
            y = y * scaleY + cropHeight / 2f,
            width = width * scaleX,
            height = height * scaleY,
            scale = scale,
            rotation = rotation
        )
    }

    /**
     * Created hidden. setPosition makes it visible when the timeline reaches the effect.
     */
    private fun createInteractionEffectView(effect: ObjectEffect.InteractionEffect, visible: Boolean = false): ImageView {
        return ImageView(context).apply {
            id = View.generateViewId()
            setEffect(effect)
            layoutParams = createViewLayoutParams(effect)
            setImageBitmap(effect.bitmap)
            setCoordinates(effect.coordinatesParams)
            // The gesture listener is attached after setCoordinates, so GestureCallback starts
            // with the effect's scale.
            addGestureListener(this)
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Maps the effect's shape to the view's border type and styles the view through a themed
     * context. Scale and rotation are not applied as view transforms; only the position and the
     * layout size are.
     */
    private fun createPixelateEffect(effect: ObjectEffect.PixelateEffect): PixelateEffectView {
        val type = when (effect.type) {
            is ObjectEffect.PixelateEffect.ShapeType.Circle -> PixelateEffectView.BorderType.Circle
            is ObjectEffect.PixelateEffect.ShapeType.Square -> PixelateEffectView.BorderType.Square
        }

        val context = ContextThemeWrapper(
            context,
            context.getResIdFromAttr(R.attr.pixelateEffectViewStyle)
        )
        return PixelateEffectView(
            context,
            type,
            createViewLayoutParams(effect)
        ).apply {
            id = View.generateViewId()
            setEffect(effect)
            setCoordinates(effect.coordinatesParams, applyScale = false, applyRotation = false)
            visibility = View.GONE
            actionCallback = PixelateGestureCallback(this)
            isSelected = effect.selected
        }
    }

    private fun createStickerEffectView(effect: ObjectEffect.StickerEffect, visible: Boolean = false): ImageView {
        return ImageView(context).apply {
            id = View.generateViewId()
            setEffect(effect)
            layoutParams = createViewLayoutParams(effect)
            // When no image loader has been set, no image is requested and the view stays empty.
            // The load size is the effect's size in video pixels, rounded.
            imageLoader?.loadSticker(
                view = this,
                uri = effect.uri,
                isHiRes = effect.isHiRes,
                width = effect.coordinatesParams.width.roundToInt(),
                height = effect.coordinatesParams.height.roundToInt(),
            )
            setCoordinates(effect.coordinatesParams)
            addGestureListener(this)
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun createTextEffectView(effect: ObjectEffect.TextEffect, visible: Boolean = false): ImageView {
        return ImageView(context).apply {
            id = View.generateViewId()
            setEffect(effect)
            layoutParams = createViewLayoutParams(effect)
            setImageBitmap(effect.bitmap)
            setCoordinates(effect.coordinatesParams)
            addGestureListener(this)
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Turns the effect's size in video pixels into preview pixels. Example: width 400 in a
     * 1920-wide video shown 960 wide gives 200. Throws if the viewport is null.
     */
    private fun createViewLayoutParams(createdView: ObjectEffect): ViewGroup.LayoutParams {
        val screenViewport = requireNotNull(screenViewport)
        val videoSize = getRequireActionCallback().getVideoSize()

        return LayoutParams(
            (createdView.coordinatesParams.width / videoSize.width * screenViewport.width).roundToInt(),
            (createdView.coordinatesParams.height / videoSize.height * screenViewport.height).roundToInt(),
        )
    }

    /**
     * Removes the view first and then reports the effect read from its tag. A view without an
     * effect tag is removed silently.
     */
    private fun deleteEffect(view: View) {
        removeView(view)
        val effect = view.effect()
        if (effect != null) {
            onActionCallback?.onDelete(effect)
        }
    }

    private fun getRequireActionCallback() =
        onActionCallback ?: error("Callback must not be null")

    /**
     * Reports onClick(null) unless the touch lies inside the hit rect of a visible child,
     * including the delete image when it is shown. getHitRect includes each child's scale and
     * rotation.
     */
    private fun onPointerUp(motionEvent: MotionEvent) {
        val x = motionEvent.x.toInt()
        val y = motionEvent.y.toInt()

        val rect = Rect()

        val clicked = children.any { child ->
            child.getHitRect(rect)
            child.visibility == View.VISIBLE && rect.contains(x, y)
        }

        if (!clicked) onActionCallback?.onClick(null)
    }

    /**
     * Keeps the delete image and any view whose tagged effect is still in the new set; every other
     * child is removed.
     */
    private fun removeOldEffects(views: List<View>, newEffects: Set<ObjectEffect>) {
        for (view in views) {
            if (view.id != findViewById<ImageView>(R.id.editorBoardDeleteImage).id && view.effect() !in newEffects) {
                removeView(view)
            }
        }
    }

    /**
     * Inverse of calculateNewCoordinatesParams. With the same numbers, video x = 360 gives (360 −
     * 160) / 1920 · 960 = 100. Does nothing without a viewport.
     */
    private fun View.setCoordinates(
        coordinates: ObjectEffectCoordinatesParams,
        applyScale: Boolean = true,
        applyRotation: Boolean = true
    ) {
        val screenViewport = screenViewport ?: return

        val videoSize = getRequireActionCallback().getVideoSize()
        val videoWidth = videoSize.width.toFloat()
        val videoHeight = videoSize.height.toFloat()
        val previewWidth = screenViewport.width.toFloat()
        val previewHeight = screenViewport.height.toFloat()

        // Part of the video, in video pixels, that lies outside the board
        val cropWidth = videoWidth - this@BoardView.width * videoWidth / previewWidth
        val cropHeight = videoHeight - this@BoardView.height * videoHeight / previewHeight

        this.x = (coordinates.x - cropWidth / 2f) / videoWidth * previewWidth
        this.y = (coordinates.y - cropHeight / 2f) / videoHeight * previewHeight
        if (applyScale) {
            this.scaleX = coordinates.scale
            this.scaleY = coordinates.scale
        }
        if (applyRotation) {
            this.rotation = coordinates.rotation
        }
    }

    /**
     * The effect is stored as a view tag, so each child is found again by comparing tags with
     * effects.
     */
    private fun View.setEffect(value: ObjectEffect) {
        setTag(R.id.tag_object_effect, value)
    }

    private fun View.effect(): ObjectEffect? {
        return getTag(R.id.tag_object_effect) as? ObjectEffect
    }

    /**
     * Only creates a view when none carries this effect. An existing view is left as it is.
     */
    private fun setInteractionEffect(effect: ObjectEffect.InteractionEffect) {
        val interactionView = children
            .firstOrNull { it.effect() == effect } as? ImageView
        if (interactionView == null) {
            addView(createInteractionEffectView(effect))
        }
    }

    private fun setPixelateEffect(effect: ObjectEffect.PixelateEffect) {
        // If no child matches, this is null, the type check fails and a new pixelate view is
        // added.
        with(children.firstOrNull { it.effect() == effect }) {
            if (this is PixelateEffectView) {
                this.isSelected = effect.selected
                setEffect(effect)
            } else
                addView(createPixelateEffect(effect))
        }

    }

    private fun setStickerEffect(effect: ObjectEffect.StickerEffect) {
        val stickerView = children
            .firstOrNull { it.effect() == effect } as? ImageView
        if (stickerView != null) {
            val stickerEffect = stickerView.effect()!! as ObjectEffect.StickerEffect
            // Reloads the image only when sameHiRes reports a difference between the old and new
            // effect; the view's position is not touched here.
            if (!stickerEffect.sameHiRes(effect)) {
                imageLoader?.loadSticker(
                    view = stickerView,
                    uri = effect.uri,
                    isHiRes = effect.isHiRes,
                    width = effect.coordinatesParams.width.roundToInt(),
                    height = effect.coordinatesParams.height.roundToInt(),
                )
            }
            stickerView.setEffect(effect)
        } else {
            addView(createStickerEffectView(effect))
        }
    }

    private fun setTextEffect(effect: ObjectEffect.TextEffect) {
        val textView = children
            .firstOrNull { it.effect() == effect } as? ImageView

        // Empty text removes an existing view, which also reports onDelete, and never creates a
        // new one.
        if (effect.appearanceParams.text.isEmpty()) {
            if (textView != null) {
                deleteEffect(textView)
            }
            return
        }

        if (textView != null) {
            textView.setImageBitmap(effect.bitmap)
            textView.setEffect(effect)
            textView.layoutParams = createViewLayoutParams(effect)
            textView.setCoordinates(effect.coordinatesParams)
            return
        } else {
            addView(createTextEffectView(effect))
        }
    }

    /**
     * Re-applies size and position for every stored effect after a viewport change, and creates
     * views for effects that have no view yet. Those views start hidden.
     */
    private fun updateEffectsView() {
        for (effect in objectEffects) {
            val view = children.firstOrNull {
                it.effect() == effect
            }
            when (view) {
                is ImageView -> {
                    view.layoutParams = createViewLayoutParams(effect)
                    view.setCoordinates(effect.coordinatesParams)
                }

                is PixelateEffectView -> {
                    view.changeSize(createViewLayoutParams(effect))
                    view.setCoordinates(
                        effect.coordinatesParams,
                        applyScale = false,
                        applyRotation = false
                    )
                }

                null -> {
                    val newView = when (effect) {
                        is ObjectEffect.TextEffect -> createTextEffectView(effect)
                        is ObjectEffect.StickerEffect -> createStickerEffectView(effect)
                        is ObjectEffect.InteractionEffect -> createInteractionEffectView(effect)
                        is ObjectEffect.PixelateEffect -> createPixelateEffect(effect)
                    }
                    addView(newView)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Clips drawing to the viewport rectangle, so effect views dragged past the video are not
        // drawn outside it.
        val screenViewport = screenViewport ?: return

        clipRect.set(
            screenViewport.x,
            screenViewport.y,
            screenViewport.x + screenViewport.width,
            screenViewport.y + screenViewport.height
        )
        clipBounds = clipRect
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // On ACTION_DOWN, a touch that hits no visible child's bounds reports onClick(null).
        if (event != null && event.actionMasked == MotionEvent.ACTION_DOWN) {
            onPointerUp(event)
        }
        return super.onTouchEvent(event)
    }

    fun setEffects(objectEffects: Set<ObjectEffect>) {
        // Before the first layout, or while a layout is pending, the effects are applied on the
        // next layout change. The listener removes itself, so it runs only once. Setting
        // screenViewport requests a layout, so a call right after it is deferred.
        if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
            addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        applyEffects(objectEffects)
                    }
                }
            )
        } else {
            applyEffects(objectEffects)
        }
    }

    private fun applyEffects(effects: Set<ObjectEffect>) {
        // A copy is stored before the viewport check, so updateEffectsView can build the views
        // once a viewport arrives.
        objectEffects = effects.toSet()

        screenViewport ?: return

        removeOldEffects(children.toList(), effects)

        for (effect in effects) {
            when (effect) {
                is ObjectEffect.TextEffect -> setTextEffect(effect)
                is ObjectEffect.StickerEffect -> setStickerEffect(effect)
                is ObjectEffect.InteractionEffect -> setInteractionEffect(effect)
                is ObjectEffect.PixelateEffect -> setPixelateEffect(effect)
            }
        }

        // Children are sorted by creation time and given z values 0, 1, 2 in that order, so newer
        // effects are drawn on top. Example: timestamps 300, 100 and 200 get z 2, 0 and 1. Views
        // without an effect, such as the delete image, keep their z.
        var elevation = 0.0F
        children.toMutableList().apply {
            sortBy { it.effect()?.creationTimestampMs }
        }.forEach {
            if (it.effect() != null) {
                it.z = elevation++
            }
        }
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    fun setPosition(positionMs: Long) {
        // The delete image is skipped, and so is any view without an effect.
        children
            .filterNot { it.id == findViewById<ImageView>(R.id.editorBoardDeleteImage).id }
            .mapNotNull { view -> view.effect()?.let { view to it } }
            .forEach { (view, effect) ->
                val isEffectShown =
                    positionMs in effect.startOnTimelineMs..effect.startOnTimelineMs + effect.effectDurationMs

                // The range is inclusive at both ends. Example: start 1000 and duration 500 show
                // the view from 1000 through 1500 ms; at 1501 it is GONE.
                view.visibility = if (isEffectShown) View.VISIBLE else View.GONE
            }
    }
}

/*
 * A selectable overlay that wraps a content frame, drawn with a circle or square border, and adds
 * a resize handle icon. The user can tap it, pinch it, drag it to move it, or drag the handle to
 * resize it. Touches on the view go to the click, pinch and move detectors in onTouchEvent, while
 * handle drags reach PixelateDragTouchCallback. Both resize paths end in applyScale and
 * scaleContentView, which size the frame from initialLayoutParams and shift the view so it stays
 * centred. onMeasure grows the view so the handle fits, and dispatchDraw places the handle where
 * onMeasure put it.
 */
package com.fenriro.sdk.veui.ui.widget.pixelate

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.widget.gestures.ClickGestureDetector
import com.fenriro.sdk.veui.ui.widget.gestures.MoveGestureDetector
import com.fenriro.sdk.veui.ui.widget.gestures.ScaleGestureDetector

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin

@SuppressLint("ViewConstructor")
class PixelateEffectView @JvmOverloads constructor(
    context: Context,
    private val borderType: BorderType,
    private val initialLayoutParams: ViewGroup.LayoutParams,
    private val config: ActionConfig = ActionConfig(),
    attr: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attr, defStyle) {

    /**
     * Read only while init runs, through setPointerParams, and recycled at the end of init, so
     * nothing may read it afterwards.
     */
    private val styledAttributes: TypedArray = context.obtainStyledAttributes(attr, R.styleable.PixelateEffectView)

    private val contentView: FrameLayout = FrameLayout(context).apply {
        layoutParams = initialLayoutParams

        setForeground(
            ContextCompat.getDrawable(
                context,
                when (borderType) {
                    BorderType.Circle -> R.drawable.bg_selectable_pixelate_circle
                    BorderType.Square -> R.drawable.bg_selectable_pixelate_square
                },
            ),
        )
    }

    /**
     * π/4 places the handle on the circle's lower-right diagonal, because y grows downward and
     * both sin and cos are positive.
     */
    private val angle = Math.PI * 0.25f
    /**
     * Scale committed at the end of the previous gesture; each new gesture's raw factor is
     * multiplied by it.
     */
    private var previousActionScale = 1f
    /**
     * Last raw factor that passed SCALE_THRESHOLD, used to drop tiny steps.
     */
    private var previousStepScale = 1f
    /**
     * Last scale that scaleContentView actually applied.
     */
    private var currentScale = 1f

    /**
     * Computed in onMeasure and applied in dispatchDraw.
     */
    private var scalePointerPosLeft = 0f
    private var scalePointerPosTop = 0f

    private val clickDetector: ClickGestureDetector
    private val scaleDetector: ScaleGestureDetector
    private val moveDetector: MoveGestureDetector
    private val dragDetector: PixelateDragTouchListener
    private val scalePointer: View

    /**
     * These two flags let checkStartOrEnd report onStart once, and only after something changed,
     * and report onEnd once when every detector goes idle.
     */
    private var isAnyGestureInProgress: Boolean = false
    private var isChanged: Boolean = false

    var actionCallback: ActionCallback? = null

    init {
        clickDetector = ClickGestureDetector(object : ClickGestureDetector.ActionCallback {
            override fun onClick() {
                actionCallback?.onClick()
            }
        })

        scaleDetector = ScaleGestureDetector(object : ScaleGestureDetector.ActionCallback {
            override fun onEnd() {
                previousActionScale = currentScale
            }

            override fun onScale(scale: Float) {
                applyScale(scale)
            }
        })

        moveDetector = MoveGestureDetector(object : MoveGestureDetector.ActionCallback {
            override fun onMove(moveX: Float, moveY: Float, absoluteX: Float, absoluteY: Float) {
                // Passes the move delta through the view's transform (mapVectors ignores
                // translation), so a rotated or scaled view still follows the finger in parent
                // coordinates.
                val transformed = floatArrayOf(moveX, moveY).also { matrix.mapVectors(it) }

                x += transformed[0]
                y += transformed[1]
                isChanged = true
                actionCallback?.onChange()
            }
        })

        dragDetector = PixelateDragTouchListener(PixelateDragTouchCallback())

        scalePointer = ImageView(context).apply {
            setPointerParams()

            // Without this flag the handle is only drawn and never resizes.
            if (config.scaleByIconEnabled) {
                setOnTouchListener(dragDetector)
            }
        }

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        // The handle is added last so it draws above the content frame.
        addView(contentView)
        addView(scalePointer)

        styledAttributes.recycle()
    }

    private fun ImageView.setPointerParams() {
        val resourceId = styledAttributes.getResourceId(
            R.styleable.PixelateEffectView_pixelate_scale_icon,
            R.drawable.ic_default,
        )
        // Throws if the drawable resource cannot be loaded.
        val drawable: Drawable = requireNotNull(ContextCompat.getDrawable(context, resourceId))
        val iconSize = context.resources.getDimension(R.dimen.pixelate_icon_size)

        layoutParams = FrameLayout.LayoutParams(iconSize.toInt(), iconSize.toInt())

        // fit the drawable into the icon bounds
        val drawableRect = RectF(Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight))
        val iconRect = RectF(0f, 0f, iconSize, iconSize)
        // CENTER keeps the aspect ratio. For example, a 48×24 drawable in a 32-pixel icon scales
        // by 32/48 to 32×16, offset 8 pixels from the top.
        scaleType = ImageView.ScaleType.MATRIX
        imageMatrix = Matrix().apply {
            setRectToRect(drawableRect, iconRect, Matrix.ScaleToFit.CENTER)
        }
        setImageDrawable(drawable)
    }

    private fun applyScale(scale: Float) {
        // Worked values: with previousStepScale 1, a raw 1.004 is ignored. With
        // previousActionScale 2, a raw 1.2 gives 2.4, and a raw 4 gives 8, which is clamped to 5.
        val movingDelta =
            abs(scale - previousStepScale) // cut small move scale
        if (movingDelta > SCALE_THRESHOLD) {
            val newScale = (previousActionScale * scale).coerceIn(SCALE_RANGE)

            scaleContentView(newScale)
            // The width only matches when scaleContentView accepted the size and was not stopped
            // by the handle-size check, so a rejected size never becomes currentScale.
            if (contentView.layoutParams.width == (initialLayoutParams.width * newScale).roundToInt()) {
                currentScale = newScale
            }
            // Updated even when the size was rejected.
            previousStepScale = scale
        }
    }

    private fun checkStartOrEnd() {
        // A detector can be in progress without isChanged, for example during a plain tap. In that
        // case onStart is held back until a move or resize sets the flag.
        if (clickDetector.isInProgress || scaleDetector.isInProgress || moveDetector.isInProgress || dragDetector.isInProgress) {
            if (!isAnyGestureInProgress && isChanged) {
                isAnyGestureInProgress = true
                actionCallback?.onStart()
            }
        } else {
            if (isAnyGestureInProgress) {
                isChanged = false
                isAnyGestureInProgress = false
                actionCallback?.onEnd()
            }
        }
    }

    private fun scaleContentView(factor: Float) {
        // The factor is absolute against the initial size, not cumulative. For example, 200×100 at
        // 1.5 becomes 300×150.
        val newWidth = (initialLayoutParams.width * factor).roundToInt()
        val newHeight = (initialLayoutParams.height * factor).roundToInt()

        // Refuses sizes smaller than the handle. Before the first measure both measured sizes are
        // 0, so any size passes.
        if (newWidth < scalePointer.measuredWidth || newHeight < scalePointer.measuredHeight) {
            return
        }

        val oldWidth = contentView.layoutParams.width
        val oldHeight = contentView.layoutParams.height

        // keep the view centered while scaling
        val moveByX = (newWidth - oldWidth) / 2
        // Growing from 200 to 300 gives 50, so x drops by 50 and the centre stays put. The
        // division is integer division.
        val moveByY = (newHeight - oldHeight) / 2

        contentView.layoutParams = FrameLayout.LayoutParams(newWidth, newHeight)

        x -= moveByX
        y -= moveByY

        isChanged = true
        actionCallback?.onChange()
    }

    /**
     * Sets the frame size directly, without moving the view or updating the scale fields.
     */
    fun changeSize(params: ViewGroup.LayoutParams) {
        contentView.layoutParams = params
    }

    /**
     * Turns a handle drag into a scale factor measured from where the drag began.
     */
    inner class PixelateDragTouchCallback : PixelateDragTouchListener.ActionCallback {

        /**
         * -1 means no anchor yet, so the first onLocation anchors at the touch point.
         */
        private var previousX = -1f
        private var previousY = -1f

        override fun onStart() {
        }

        override fun onLocation(
            centerX: Float,
            centerY: Float,
            absoluteX: Float,
            absoluteY: Float,
        ) {
            if (previousX == -1f) {
                previousX = absoluteX
            }
            if (previousY == -1f) {
                previousY = absoluteY
            }
            val dx = absoluteX - previousX
            val dy = absoluteY - previousY

            // The distance is negative if either axis moved up or left. A drag of (30, 40) gives
            // +50, and (-30, 40) gives -50.
            val direction = if (dx < 0 || dy < 0) -1 else 1
            val distance = (hypot(dx.toDouble(), dy.toDouble()).toFloat()) * direction

            val contentViewWidth = initialLayoutParams.width
            // Drags longer than the base width are ignored.
            if (abs(distance) > contentViewWidth) {
                return
            }

            // With a base width of 200, +50 gives 300, a factor of 1.5, and -50 gives 100, a
            // factor of 0.5. A distance below -width/2 makes this negative.
            val newWidth = contentViewWidth + (2 * distance)
            if (newWidth < 0f) return

            applyScale(newWidth / contentViewWidth)
        }

        override fun onEnd() {
            previousX = -1f
            previousY = -1f
            // Commits the applied scale as the base for the next gesture.
            previousActionScale = currentScale

            checkStartOrEnd()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        scalePointer.apply {
            // Applied here because onMeasure only stores the position.
            x = scalePointerPosLeft
            y = scalePointerPosTop
        }
        super.dispatchDraw(canvas)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Runs before the children get the event, so handle drags on the child also produce start
        // and end transitions.
        checkStartOrEnd()
        return super.dispatchTouchEvent(event)
    }

    /**
     * Measured sizes, which are 0 before the first measure pass.
     */
    val contentHeight get() = contentView.measuredHeight
    val contentWidth get() = contentView.measuredWidth

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val contentViewWidth = contentView.measuredWidth
        val contentViewHeight = contentView.measuredHeight

        val scalePointerWidth = scalePointer.measuredWidth
        val scalePointerHeight = scalePointer.measuredHeight

        val pointerCenterX: Float
        val pointerCenterY: Float

        val (newWidth, newHeight) = when (borderType) {
            BorderType.Circle -> {
                // Example: content 200×200 with a 32-pixel handle. The centre is 100 and the
                // offsets are about 70.7, so the handle centre is 170.7. offsetXAbs is 172, and
                // the width is max(200, 204) = 204.
                val centerX = contentViewWidth / 2
                val centerY = contentViewHeight / 2

                // The radius comes from the larger side, so on non-square content the handle can
                // sit outside the shorter side.
                val maxSide = max(contentViewWidth, contentViewHeight)
                val radius = maxSide / 2
                val offsetX = (cos(angle) * radius).toFloat()
                val offsetY = (sin(angle) * radius).toFloat()

                pointerCenterX = centerX + offsetX
                pointerCenterY = centerY + offsetY

                // offsets should be positive since attached to right bottom corner of parent
                val offsetXAbs = (pointerCenterX + 1).roundToInt()
                val offsetYAbs = (pointerCenterY + 1).roundToInt()

                // ensure container contains pixelate rect
                val rectWidth = max(contentViewWidth, offsetXAbs + scalePointerWidth)
                val rectHeight = max(contentViewHeight, offsetYAbs + scalePointerHeight)

                Pair(rectWidth, rectHeight)
            }

            BorderType.Square -> {
                // The handle is centred on the bottom-right corner. For example, content 200×100
                // with a 32-pixel icon gives a 232×132 view and a handle at (184, 84).
                pointerCenterX = contentViewWidth.toFloat()
                pointerCenterY = contentViewHeight.toFloat()

                Pair(
                    contentViewWidth + scalePointerWidth,
                    contentViewHeight + scalePointerHeight,
                )
            }
        }

        // Integer halving of the handle size.
        val pointerLeft = pointerCenterX - scalePointerWidth / 2
        val pointerTop = pointerCenterY - scalePointerHeight / 2

        // Clamped so the handle never starts above or left of the view.
        scalePointerPosLeft = if (pointerLeft < 0) 0f else pointerLeft
        scalePointerPosTop = if (pointerTop < 0) 0f else pointerTop

        // super.onMeasure has already measured the children; only this view's own size is
        // overridden.
        setMeasuredDimension(newWidth, newHeight)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (config.clickEnabled) {
            clickDetector.onTouchEvent(event)
        }

        if (config.scaleByPinchEnabled) {
            scaleDetector.onTouchEvent(event)
        }

        checkStartOrEnd()

        // The pinch detector takes priority, so moves are not applied while a pinch runs. The
        // method returns true in every case, so this view consumes the whole touch stream.
        if (scaleDetector.isInProgress) {
            // ignore another gestures while scaling in progress
            return true
        }

        if (config.moveEnabled) {
            moveDetector.onTouchEvent(event)
        }

        checkStartOrEnd()

        return true
    }

    /**
     * Resizes the layout instead of applying a view transform, so the handle keeps its size. Both
     * axes get the same factor, and currentScale is not updated.
     */
    override fun setScaleX(scaleX: Float) {
        scaleContentView(scaleX)
    }

    override fun setScaleY(scaleY: Float) {
        scaleContentView(scaleY)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // GONE takes the handle out of layout as well as hiding it.
        scalePointer.visibility = if (selected) VISIBLE else GONE
    }

    sealed class BorderType {
        object Circle : BorderType()
        object Square : BorderType()
    }

    companion object {
        /**
         * The threshold on the change in the raw factor between accepted steps.
         */
        private const val SCALE_THRESHOLD = 0.005
        /**
         * Allowed scale relative to initialLayoutParams.
         */
        private val SCALE_RANGE = 0.1f..5f
    }

    /**
     * Flags read by onTouchEvent and init; handle resizing is off by default.
     */
    data class ActionConfig(
        val scaleByPinchEnabled: Boolean = true,
        val scaleByIconEnabled: Boolean = false,
        val moveEnabled: Boolean = true,
        val clickEnabled: Boolean = true,
    )

    /**
     * onChange fires on every move or resize step, and onStart and onEnd bracket a gesture that
     * changed something.
     */
    interface ActionCallback {
        fun onStart()
        fun onEnd()
        fun onChange()
        fun onClick()
    }
}

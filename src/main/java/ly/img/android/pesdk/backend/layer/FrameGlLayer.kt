/*
 * Renders a selected frame asset over the cropped image, and lets the user move, pinch and rotate
 * the crop while the layer is enabled. createFrame paints the frame onto a bitmap with FrameDrawer
 * and uploads it into frameTexture. onDrawLayer then draws that texture over the crop area through
 * GlProgramFrameOpacity, using the frame opacity as a color matrix. Some setting events only
 * re-render, while others go through reloadFrame to rebuild the bitmap first. currentFrameConfig
 * decides whether anything is drawn, and it changes only when a reload applies it.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF

import kotlin.math.roundToInt

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.frame.FrameDrawer
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.layer.base.GlLayerBase
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.programs.GlProgramFrameOpacity
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.ColorMatrixUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * GlLayer that holds information
 * and is a bridge between stateModels and rendering processes for the frames.
 */
class FrameGlLayer(stateHandler: StateHandler, private var settings: FrameSettings)
  : GlLayer(stateHandler) {

  /**
   * True from a checkpoint touch until release; it picks the overlay color and gates the drag
   * branch of onMotionEvent.
   */
  private var isMoving = false

  /**
   * Rotation and crop centre captured at the checkpoint; every move applies the whole gesture
   * difference to these start values rather than adding up increments.
   */
  private var startRotation = 0f
  private var startX = 0f
  private var startY = 0f

  /**
   * Transform settings of this [GlLayer]
   */
  private val transformSettings: TransformSettings by lazy {
    this.stateHandler.getStateModel(TransformSettings::class.java)
  }

  private val imageRectF = RectF()
    /**
     * Frame config the texture was last built for; onDrawLayer reads this, not
     * settings.frameConfig, so a new frame is drawn only after a reload applies it.
     */
    private var currentFrameConfig: FrameAsset = settings.frameConfig

  /**
   * Any two FrameGlLayer instances compare equal and share a hash code, so equality depends only
   * on the class.
   */
  override fun equals(other: Any?) = this === other || javaClass == other?.javaClass

  override fun hashCode() = javaClass.hashCode()

  override fun onActivated() {
    super.onActivated()
    showState.fitImageToStage(true)
  }

  override fun onDeactivated() {
    super.onDeactivated()
    showState.fitImageToStage(true)
  }

  /**
   * Copy of the crop rect taken at the gesture checkpoint, kept across moves and never recycled
   * here.
   */
  private val startCropRect = MultiRect.permanent()
  private val outerRangePaint = Paint()

  private val frameRect: GlRect by SetupInit { GlRect() }
  private val frameTexture: GlImageTexture by SetupInit { GlImageTexture.Create.LINEAR() }
  private val frameDrawProgram: GlProgramFrameOpacity by SetupInit { GlProgramFrameOpacity() }

  /**
   * In preview the frame is laid out on the visible image region and the bitmap covers that
   * region; for a render request it is laid out on the crop rect while the bitmap covers the
   * request region. For a non-frame config only the mark is recycled.
   */
  @Synchronized
  private fun createFrame(frameConfig: FrameAsset, renderRequest: Requested? = null) {
    // Everything chained to this mark is recycled at the end
    val mark = RecyclerMark.obtain()
    if (!frameConfig.isNonFrame) {

      val frameDestination = if (renderRequest == null) {
        showState.obtainVisibleImageRegion()
      } else {
        transformSettings.obtainCropRect()
      }
      mark.last.setAlsoRecyclable(frameDestination)
      mark.last = frameDestination

      val region: RectF = renderRequest?.region ?: frameDestination

      // Each side goes through butMax with half of GlTexture.maxTextureSize; the canvas is then
      // scaled by bitmap size over region size, with butMax and 1f, so region coordinates still
      // fit a bitmap whose size was limited.
      val bitmap = Bitmap.createBitmap(
        region.width().roundToInt().butMax(GlTexture.maxTextureSize / 2),
        region.height().roundToInt().butMax(GlTexture.maxTextureSize / 2),
        Bitmap.Config.ARGB_8888
      )
      val canvas = Canvas(bitmap).apply {
        scale(
          (bitmap.width / region.width()).butMax(1f),
          (bitmap.height / region.height()).butMax(1f)
        )
        drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
      }

      // The rounded-out rect is wrapped in its own RecyclerMark and chained, so the final
      // mark.recycle() releases it along with frameDestination.
      val drawArea = frameDestination.obtainRoundOut()
      val drawAreaMark = RecyclerMark.obtain()
      drawAreaMark.wrappedObj = drawArea
      mark.last.setAlsoRecyclable(drawAreaMark)
      mark.last = drawAreaMark

      FrameDrawer.draw(
        frameConfig,
        canvas,
        drawArea,
        region,
        settings.frameScale
      )

      frameTexture.setBitmapFromWorker(bitmap)

    }
    mark.recycle()
  }

  override fun isRelativeToCrop() = true

  /**
   * onDrawLayer
   *
   * @param renderRequest it describes the current rendering-task
   */
  override fun onDrawLayer(renderRequest: Requested) {
    val frameConfig = currentFrameConfig
    if (!frameConfig.isNonFrame) {
      // Preview reuses the texture built for the visible region and places it in the fit rect; any
      // other request rebuilds the frame for its own region first. Either branch yields an
      // obtained rect that is recycled after drawing.
      val imageRectF = if (renderRequest.isPreviewMode) {
        transformSettings.obtainFitRect(renderRequest.transformation)
      } else {
        createFrame(frameConfig, renderRequest)
        MultiRect.obtain(renderRequest.region)
      }


      val cropRect = renderRequest.region

      frameDrawProgram.setProgramConfig(frameTexture.isExternalTexture)
      // The request region is the crop, so the quad is clipped to the part being rendered.
      frameRect.setShape(imageRectF, null, cropRect)
      frameRect.enable(frameDrawProgram)
      frameDrawProgram.setUniformImage(frameTexture)
      frameDrawProgram.androidColorMatrix = ColorMatrixUtils.generateOpacityMatrix(settings.frameOpacity)
      frameRect.draw()
      frameRect.disable()

      imageRectF.recycle()
    }
  }

  /**
   * Covers everything outside the visible image region with four non-overlapping bands: full-width
   * bands above and below, and left and right strips between top and bottom.
   */
  override fun onDrawUI(canvas: Canvas) {
    super.onDrawUI(canvas)
    if (isEnabled) {
      // draw uncovert overlay
      outerRangePaint.color = if (isMoving) OUTER_RANGE_DRAG_COLOR else OUTER_RANGE_IDLE_COLOR
      outerRangePaint.style = Paint.Style.FILL

      val width = canvas.width.toFloat()
      val height = canvas.height.toFloat()
      val region = showState.obtainVisibleImageRegion()
      canvas.drawRect(0f, 0f, width, region.getTop(), outerRangePaint)
      canvas.drawRect(0f, region.getTop(), region.getLeft(), region.getBottom(), outerRangePaint)
      canvas.drawRect(region.getRight(), region.getTop(), width, region.getBottom(), outerRangePaint)
      canvas.drawRect(0f, region.getBottom(), width, height, outerRangePaint)
      region.recycle()
    }
  }

  /**
   * Loads the frame once GL setup runs and always reports success.
   */
  override fun glSetup() = reloadFrame().let { true }

  /**
   * Release is checked before checkpoint and move, and an event that is neither a release nor a
   * checkpoint changes nothing unless a gesture is active. Each move restarts from startCropRect
   * and scales it by the inverse of the pinch scale, so a scale of 2 passes 0.5. The drag is
   * subtracted from the start centre.
   */
  override fun onMotionEvent(event: TransformedMotionEvent) {
    super.onMotionEvent(event)
    if (isEnabled) {
      val cropRect = transformSettings.obtainCropRect()
      when {
        event.isRelease -> {
          isMoving = false
          showState.fitImageToStage(cropRect, false)
        }
        event.isCheckpoint -> {
          startX = cropRect.centerX()
          startY = cropRect.centerY()
          startRotation = transformSettings.rotation
          startCropRect.set(cropRect)
          isMoving = true
        }
        isMoving -> {
          val diff = event.obtainTransformDifference()
          cropRect.set(startCropRect)
          cropRect.scaleCentered(1f / diff.scale)
          cropRect.setCenter(startX - diff.xDiff, startY - diff.yDiff)

          transformSettings.setCropRect(cropRect)

          transformSettings.rotation = (
            startRotation + diff.angleDiff
          )
          diff.recycle()
          showState.fitImageToStage(false)
        }
      }

      // Recycled on every branch, including events that change nothing.
      cropRect.recycle()
    }
  }

  /**
   * A non-frame config is applied at once by clearing the texture to NOTHING_BITMAP and rendering.
   * Otherwise currentFrameConfig and the texture change only when frameReloadTask runs.
   */
  @SuppressLint("WrongThread")
  @Synchronized
  fun reloadFrame() {
    val originFrameConfig = settings.frameConfig
    if (!originFrameConfig.isNonFrame) {
      frameReloadTask.invoke()
    } else {
      currentFrameConfig = originFrameConfig
      frameTexture.setBitmapFromWorker(BitmapFactoryUtils.NOTHING_BITMAP)
      render()
    }
  }

    /**
     * Rereads settings.frameConfig when it runs, so it builds the selection current at that
     * moment.
     */
    private val frameReloadTask = object : ThreadUtils.ReplaceThreadRunnable(frameLoadTaskId) {

      @Synchronized
      override fun run() {

        val frameConfig = settings.frameConfig
        currentFrameConfig = frameConfig

        createFrame(frameConfig)
        render()
      }
    }

  @OnEvent(
    "TransformSettings.ASPECT",
    "TransformSettings.CROP_RECT",
    "TransformSettings.CROP_RECT_TRANSLATE",
    "FrameSettings.FRAME_OPACITY"
  )
  /**
   * Crop and opacity changes only redraw with the existing texture; CROP_RECT also reaches
   * onSettingsChangeEvent, which rebuilds it.
   */
  internal fun onLayerDirty() {
    if (isSetupDone()) {
      render()
    }
  }

  @OnEvent(
    "FrameSettings.FRAME_SCALE",
    "FrameSettings.FRAME_CONFIG",
    "TransformSettings.CROP_RECT",
    "EditorSaveState.EXPORT_DONE"
  )
  /**
   * Frame scale, frame config, crop and export completion change the bitmap itself, so the frame
   * is reloaded.
   */
  fun onSettingsChangeEvent() {
    if (isSetupDone()) {
      reloadFrame()
    }
  }

  /**
   * The reload waits for GL setup, but a render is requested either way.
   */
  override fun setImageRect(rect: Rect) {
    imageRectF.set(rect)
    if (isSetupDone()) {
      reloadFrame()
    }
    render()
  }

  /**
   * The overlay colors are public mutable vars read on each onDrawUI, so a change affects every
   * instance.
   */
  companion object {
    var OUTER_RANGE_DRAG_COLOR = 0xCC000000.toInt()
    var OUTER_RANGE_IDLE_COLOR = 0xFF000000.toInt()
    private const val frameLoadTaskId = "FrameLoad"
  }
}

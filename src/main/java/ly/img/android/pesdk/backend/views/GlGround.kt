/*
 * Draws the editor preview on a GL surface and lets layers draw UI overlays on top of it. glSetup
 * builds a RoxOperator, onDrawGl/onDrawLayer render it on each GL frame, and onDraw then lets
 * layers paint UI on the Android canvas. State events copy the world transformation into
 * uiSafeTransformation and request a render; the GL thread snapshots it into glSafeTransformation
 * before drawing. Touches are mapped back into image space and routed to pan, pinch zoom,
 * selection, double tap or the active layer. renderOffscreen passes a request to the GL thread
 * through shared companion flags and waits for the bitmap.
 */
package ly.img.android.pesdk.backend.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.MotionEvent

import kotlin.math.max

import ly.img.android.R
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RectRecycler
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUISurfaceView
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.ResourceUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * View that renders a [RoxOperator] and the layers of
 * [LayerListSettings.getLayerSettingsList] on a canvas.
 */
open class GlGround @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ImgLyUISurfaceView(context, attrs, defStyleAttr), RoxOperator.Callback {

  /**
   * Lazy delegates, so each state model is looked up through stateHandler on first read, not at
   * construction.
   */
  private val editorSaveStateDelegate = lazy { stateHandler.getStateModel(EditorSaveState::class.java) }
  private val layerListSettingsDelegate = lazy { stateHandler.getStateModel(LayerListSettings::class.java) }
  private val transformSettingsDelegate = lazy { stateHandler.getStateModel(TransformSettings::class.java) }
  // region positional
  private var zoomOffsetX: Float = 0F
  /**
   * Pan offset in screen space, kept within the free space computed from the crop rect and stage
   * during a zoom gesture.
   */
  private var zoomOffsetY: Float = 0F
  /**
   * Offsets and scale captured at a gesture checkpoint; every later move event is applied as a
   * difference from these.
   */
  private var startZoomOffsetX: Float = 0F
  private var startZoomOffsetY: Float = 0F
  private var startZoomScale: Float = 0F
  // endregion

  // region gl stuff
  private var backgroundColor = floatArrayOf(0F, 0F, 0F, 1F)
  /**
   * Created in glSetup, released and nulled in onDetachedFromUI, so it is null before setup and
   * after detach and is only used through safe calls.
   */
  var roxOperator: RoxOperator? = null
  // endregion

  // region renderer flags
  private var isInPanAction: Boolean = false
  private var isInZoomAction: Boolean = false
  /**
   * Set once the active layer has received motion events, so a later select, pan or zoom can send
   * a cancel notification first.
   */
  private var layerHasReceivedMotionEvent: Boolean = false
  private val editorSaveState: EditorSaveState by editorSaveStateDelegate
  private val layerListSettings: LayerListSettings by layerListSettingsDelegate
  private val transformSettings: TransformSettings by transformSettingsDelegate
  // endregion

  /**
   * Whether an export is currently being drawn.
   */
  private var whileDrawExport: Boolean = false

  // This stage size is synced with the view size
  var stage = Rect()

  // This ratio is only set once, on the first size change
  private var stageRatio = Float.MIN_VALUE

  // region Base Transformation fields
  private var zoomScale = 1f

  /**
   * Reusable scratch arrays for the image point and the screen point passed to
   * showState.setTransformation.
   */
  private val onImageCenterPos = FloatArray(2)
  private val onScreenCenterPos = FloatArray(2)
  /**
   * Written from state events on the UI side; onDrawLayer copies it into glSafeTransformation at
   * the start of each GL draw, so the GL thread works on a snapshot that does not change
   * mid-frame.
   */
  var uiSafeTransformation: Transformation = Transformation.permanent()
  var glSafeTransformation: Transformation = Transformation.permanent()
  // endregion

  init {
    id = R.id.glGroundView
  }

  // region Invalidation
  /**
   * @see RoxOperator.Callback.onResultDirty
   */
  override fun onResultDirty() {
    notifyRender()
  }

  @OnEvent("EditorShowState.TRANSFORMATION")
  open fun onTransformationChanges(showState: EditorShowState) {
    // The obtained transformation is pooled, so it is copied into uiSafeTransformation and
    // recycled right away.
    val transformation = showState.obtainWorldTransformation()
    uiSafeTransformation.set(transformation)
    transformation.recycle()
    notifyRender()
  }

  @OnEvent(
    "EditorShowState.TRANSFORMATION",
    "EditorShowState.PREVIEW_DIRTY",
    "LayerListSettings.LAYER_LIST",
    "LayerListSettings.PREVIEW_DIRTY",
    "TransformSettings.CROP_RECT_TRANSLATE"
  )
  /**
   * A non-forced render request for any event that changes what the preview shows.
   */
  open fun previewForceRendering() {
    notifyRender()
  }

  override fun render(force: Boolean) {
    // Renders only while attached, or while an export is running even if detached.
    if (isAttached() || editorSaveState.isInExportMode) {
      super.render(force)
    }
  }

  // region exports
  /**
   * Allows rendering independent from the current attach status while an export is drawn.
   */
  override fun getAllowBackgroundRender(): Boolean {
    return whileDrawExport
  }

  override fun glSetup(): Boolean {
    // Returns false until the stage has a size and the image rect is wider than one pixel, so no
    // operator is built for an empty view.
    if (stage.width() <= 0 || stage.height() <= 0 || showState.imageRect.width() <= 1) {
      return false
    }

    roxOperator = RoxOperator(stateHandler, false).apply {
      setOperations(*showState.roxOperationClasses)
      // The export stack is loaded from a resource array of operation classes, separate from the
      // preview operations.
      setExportOperations(
        *ResourceUtils.recursiveClassArrayLoad(R.array.imgly_operator_export_stack, RoxOperation::class)
      )
      setCallback(this@GlGround)
    }

    return true
  }

  override fun onDrawGl() {
    // Disable blending
    GLES20.glDisable(GLES20.GL_BLEND)
    // Disable screen settings
    GLES20.glDisable(GLES20.GL_DITHER)
    GLES20.glDisable(GLES20.GL_CULL_FACE)
    GLES20.glDisable(GLES20.GL_SAMPLE_COVERAGE)
    GLES20.glDisable(GLES20.GL_POLYGON_OFFSET_FILL)
    // Make OPEN GL smooth
    GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST)

    // Clears the viewport with the current background colour before the layers draw over it.
    GlClearScissor.viewPortClear(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3])
    onDrawLayer()
  }

  /**
   * Will run in GlThread.
   */
  open fun onDrawLayer() {
    // Snapshot of the UI-side transformation for this frame; renderOffscreenFromGlMainThread also
    // reads it to find the visible region.
    glSafeTransformation.set(uiSafeTransformation)

    // Clears the export flag once the save state has left export mode, so later frames go back to
    // the preview path.
    whileDrawExport = if (whileDrawExport && !editorSaveState.isInExportMode) false else whileDrawExport
    if (whileDrawExport) {
      // Just render no previews or other fancy stuff
      roxOperator?.render(false)
    } else {
      // Render interactive preview
      roxOperator?.render(true)
      showState.glPreviewRendered()

      // Write the offscreen render result to offscreenTestDrawResult when needTestDraw
      if (needTestDraw) {
        // Delivers the bitmap to the thread waiting in renderOffscreen, which polls this field.
        offscreenTestDrawResult = renderOffscreenFromGlMainThread()
      }
    }
  }
  // endregion

  @OnEvent("LayerListSettings.LAYER_LIST")
  @JvmName("onAttachLayer\$pesdk_backend_core_release")
  internal fun onAttachLayer() {
    // Does nothing when not attached; only layers whose onAttached returns true are given the
    // current stage size.
    if (isAttached()) {
      layerListSettings.acquireLayerReadLock()
      try {
        for (layerSetting in layerListSettings.layerSettingsList) {
          val layer: LayerI = layerSetting.layer
          if (layer.onAttached()) {
            layer.onSizeChanged(stage.width(), stage.height())
          }
        }
      } finally {
        layerListSettings.releaseLayerReadLock()
      }
    }
  }

  // region attach and measure
  override fun onAttachedToUI(stateHandler: StateHandler) {
    // After the layers are attached, onAttachLayer repeats onAttached and sends the stage size to
    // the layers for which it returns true, and a render is then requested.
    super.onAttachedToUI(stateHandler)
    showState.currentPreviewDisplay = this
    val transformation = showState.obtainWorldTransformation()
    uiSafeTransformation.set(transformation)
    transformation.recycle()
    backgroundColor = stateHandler.getSettingsModel(LayerListSettings::class.java).backgroundColor
    layerListSettings.acquireLayerReadLock()
    try {
      layerListSettings.layerSettingsList.forEach { s -> s.layer.onAttached() }
    } finally {
      layerListSettings.releaseLayerReadLock()
    }
    onAttachLayer()
    notifyRender()
  }

  override fun onDetachedFromUI(stateHandler: StateHandler) {
    super.onDetachedFromUI(stateHandler)
    // release the resources of the layers
    layerListSettings.acquireLayerReadLock()
    try {
      layerListSettings.layerSettingsList.forEach { s -> s.layer.onDetached() }
    } finally {
      layerListSettings.releaseLayerReadLock()
    }
    // Frees the operator's GL resources; a later glSetup builds a new one.
    roxOperator?.onRelease()
    roxOperator = null
    showState.currentPreviewDisplay = null
  }

  override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(width, height, oldw, oldh)
    // Float.MIN_VALUE marks "unset", so only the first size change sets the ratio, e.g. 1080x1920
    // gives 0.5625, and later resizes keep it.
    stageRatio = if (stageRatio == Float.MIN_VALUE) width.toFloat() / height.toFloat() else stageRatio
    stage.set(0, 0, width, height)
    layerListSettings.acquireLayerReadLock()
    try {
      for (layerSetting in layerListSettings.layerSettingsList) {
        val layer: LayerI = layerSetting.layer
        layer.onSizeChanged(stage.width(), stage.height())
      }
    } finally {
      layerListSettings.releaseLayerReadLock()
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // Until the preview is ready, the background colour is painted so the layer UI is not drawn
    // over an empty surface.
    if (!showState.isPreviewReady) {
      canvas.drawColor(stateHandler.getSettingsModel(LayerListSettings::class.java).backgroundColorInt)
    }

    layerListSettings.acquireLayerReadLock()
    try {
      val list = layerListSettings.layerSettingsList
      // layerIfExist is used so drawing UI reads only layers that already exist; only
      // UIOverlayDrawer layers with willDrawUi set draw.
      for (i in 0 until list.size) {
        val layerSetting = list[i]
        (layerSetting.layerIfExist as? UIOverlayDrawer)
          ?.takeIf { it.willDrawUi }
          ?.onDrawUI(canvas)
      }
    } finally {
      layerListSettings.releaseLayerReadLock()
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    // The inverse of the UI transformation maps screen coordinates into image space; the pooled
    // inverse is recycled as soon as the event holds it.
    val transformation = uiSafeTransformation.obtainInverted()
    val transformedEvent = TransformedMotionEvent.obtain(event, transformation)
    transformation.recycle()

    try {
      return onTouchEvent(transformedEvent)
    } finally {
      // The transformed event is pooled, so it is recycled even when handling throws.
      transformedEvent.recycle()
    }
  }

  open fun onTouchEvent(event: TransformedMotionEvent): Boolean {
    // Canvas mode flags: 1 = pan, 2 = pinch zoom, 4 = select, 8 = double tap
    val zoomAction = showState.hasCanvasMode(1) && event.pointerCount == 1
    val pinchZoomAction = showState.hasCanvasMode(2) && event.pointerCount == 2
    val selectAction = showState.hasCanvasMode(4) && event.hasClicked()
    val doubleTapAction = showState.hasCanvasMode(8) && event.hasDoubleTapped()

    // While a pan or zoom action is running, ignore events of other gestures
    if ((isInZoomAction || isInPanAction) && !pinchZoomAction && !zoomAction) {
      if (event.isRelease) {
        if (layerHasReceivedMotionEvent) {
          layerHasReceivedMotionEvent = false
          showState.notifyCanceledLayerEvent()
        }
        showState.notifyLayerTouchEnd()
        isInZoomAction = false
        isInPanAction = false
      }
      return true
    }
    isInZoomAction = pinchZoomAction
    isInPanAction = zoomAction
    // Priority order: double tap, then select, then pan or zoom, and anything else goes to the
    // active layer.
    when {
      doubleTapAction -> showState.notifyLayerDoubleTapped()
      selectAction -> {
        if (layerHasReceivedMotionEvent) {
          layerHasReceivedMotionEvent = false
          showState.notifyCanceledLayerEvent()
        }
        var selectedSetting: AbsLayerSettings? = null
        layerListSettings.acquireLayerReadLock()
        try {
          // Search from the topmost layer down
          selectedSetting = layerListSettings.layerSettingsList.lastOrNull { layerSetting ->
            val layerI = layerSetting.layer
            (layerI.isSelectable && layerI.doRespondOnClick(event))
          }
        } finally {
          layerListSettings.releaseLayerReadLock()
        }
        layerListSettings.selected = selectedSetting
      }
      zoomAction || pinchZoomAction -> {
        if (layerHasReceivedMotionEvent) {
          layerHasReceivedMotionEvent = false
          showState.notifyCanceledLayerEvent()
        }
        when {
          // At a checkpoint only the start values are recorded; no transformation is applied.
          event.isCheckpoint -> {
            startZoomOffsetX = zoomOffsetX
            startZoomOffsetY = zoomOffsetY
            startZoomScale = zoomScale
          }
          else -> {
            val transformedEvent = event.obtainTransformDifference()
            val screenDiff = event.screenEvent.obtainTransformDifference()
            val showState = showState
            val stageRect = showState.getVisibleStage(MultiRect.obtain())
            val cropRect = transformSettings.obtainCropRect()

            // view scale
            zoomScale = MathUtils.clamp(startZoomScale * screenDiff.scale, 1f, MAX_ZOOM)

            // fits crop-rect into stage-rect
            val baseScale = max(
              0.001f,
              minOf(
                stageRect.width() / cropRect.width(),
                stageRect.height() / cropRect.height()
              )
            )
            val scale = baseScale * zoomScale

            // how far do you are allowed to pan (in screen space)
            val freeSpaceX = (((cropRect.width() * scale) - stageRect.width()) / 2f).butMin(0f)
            val freeSpaceY = (((cropRect.height() * scale) - stageRect.height()) / 2f).butMin(0f)

            // pan view
            zoomOffsetX = MathUtils.clamp(startZoomOffsetX - screenDiff.xDiff, -freeSpaceX, freeSpaceX)
            zoomOffsetY = MathUtils.clamp(startZoomOffsetY - screenDiff.yDiff, -freeSpaceY, freeSpaceY)

            // set transform
            onImageCenterPos[0] = cropRect.centerX()
            onImageCenterPos[1] = cropRect.centerY()
            onScreenCenterPos[0] = stageRect.centerX() - zoomOffsetX
            onScreenCenterPos[1] = stageRect.centerY() - zoomOffsetY
            // Maps the crop centre to the stage centre minus the pan offset at the computed scale.
            showState.setTransformation(scale, onImageCenterPos, onScreenCenterPos)

            // All pooled objects obtained for this move are returned here.
            transformedEvent.recycle()
            cropRect.recycle()
            stageRect.recycle()
          }
        }
      }
      else -> {
        // Touch start is reported at the checkpoint, and the active layer, if any, gets every
        // event of the gesture.
        if (event.isCheckpoint) {
          showState.notifyLayerTouchStart()
        }
        val selectedLayerEntity = layerListSettings.active?.layer
        if (selectedLayerEntity != null) {
          layerHasReceivedMotionEvent = true
          selectedLayerEntity.onMotionEvent(event)
        }
        if (event.isRelease) {
          showState.notifyLayerTouchEnd()
        }
      }
    }
    // Release resets all gesture state regardless of which branch handled the event.
    if (event.isRelease) {
      layerHasReceivedMotionEvent = false
      isInZoomAction = false
      isInPanAction = false
    }

    return true
  }
  // endregion

  // region offscreen rendering
  companion object {
    @Volatile
    private var needTestDraw: Boolean = false
    @Volatile
    private var cropTestDraw: Boolean = false
    @Volatile
    private var offscreenTestDrawResult: Bitmap? = null

    /**
     * Upper bound for the gesture zoom factor on top of the fit scale.
     */
    var MAX_ZOOM: Float = 30F
  }

  /**
   * Render the RoxOperations to an offscreen [GlFrameBufferTexture] within the next draw cycle
   * and return a copy of the result as an android [Bitmap]. Blocks until the result is available.
   *
   * @param cropToFit crop the bitmap to the currently visible image region
   */
  @Synchronized
  open fun renderOffscreen(cropToFit: Boolean): Bitmap {
    // Waits for any pending request to finish; @Synchronized only serialises callers on one
    // instance, while these flags are shared.
    while (needTestDraw) {
      try {
        Thread.sleep(1)
      } catch (e: InterruptedException) {
        throw e
      }

    }
    // The old result is cleared before the request flag is set, so a stale bitmap cannot satisfy
    // the new wait.
    offscreenTestDrawResult = null
    needTestDraw = true
    cropTestDraw = cropToFit
    notifyRender()

    while (offscreenTestDrawResult == null) {
      try {
        Thread.sleep(1)
      } catch (e: InterruptedException) {
        // The request flag is dropped on interrupt so later calls do not wait on the first loop
        // indefinitely.
        needTestDraw = false
        throw e
      }

    }
    // A mutable ARGB_8888 copy is returned and the shared slot is cleared for the next request.
    val result: Bitmap = offscreenTestDrawResult!!.copy(Bitmap.Config.ARGB_8888, true)
    offscreenTestDrawResult = null
    needTestDraw = false
    return result
  }

  /**
   * Must run on the GL thread.
   */
  open fun renderOffscreenFromGlMainThread(): Bitmap {
    // The offscreen buffer matches the view size, so the crop rectangle below uses view
    // coordinates.
    val glFrameBufferRender = GlFrameBufferTexture()
    glFrameBufferRender.setBehave(GLES20.GL_LINEAR)
    glFrameBufferRender.changeSize(width, height)
    try {
      glFrameBufferRender.startRecord(true, 0)
      roxOperator?.render(true)
    } catch (e: Exception) {
      // A render failure is only logged; the buffer is still read back and returned.
      e.printStackTrace()
    } finally {
      glFrameBufferRender.stopRecord()
    }

    val crop = MultiRect.obtain()
    val gap = showState.getVisibleImageRegion(glSafeTransformation, crop).obtainRounded()
    val x = gap.left
    // Flips Y into the framebuffer's bottom-up origin, e.g. stage height 1920 with region bottom
    // 1500 gives y = 420.
    val y = stage.height() - gap.bottom
    val width = gap.width()
    val height = gap.height()
    // Both rects are recycled once their rounded values are copied into locals.
    RectRecycler.recycle(crop)
    RectRecycler.recycle(gap)
    return if (cropTestDraw) {
      glFrameBufferRender.copyToBitmap(x, y, width, height)
    } else {
      glFrameBufferRender.copyToBitmap()
    }
  }

  open fun notifyRender() {
    render(false)
  }
  // endregion

  open fun startExport() {
    // Makes onDrawLayer render the export path, and allows background rendering, until export mode
    // ends.
    whileDrawExport = true
  }

  @OnEvent("EditorShowState.STAGE_OVERLAP")
  fun updateStageOverlap() {
    // Refits the image to the stage when the current scale is below 1.01.
    if (showState.scale < 1.01f) {
      showState.fitImageToStage(true)
    }
  }

  @OnEvent("EditorShowState.PREVIEW_IS_READY")
  fun onPreviewRendered() {
    // redraw the ui when the preview is ready
    invalidate()
  }

  override fun postInvalidate() {
    super.postInvalidate()
  }

  @OnEvent("EditorShowState.UI_OVERLAY_INVALID")
  override fun invalidate() {
    super.invalidate()
  }

  /**
   * Equality and hash depend only on the runtime class, so any two instances of the same class
   * compare equal.
   */
  override fun hashCode(): Int {
    return javaClass.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    return other != null && javaClass == other.javaClass
  }

  @OnEvent(doInitCall = false, value = ["EditorShowState.PAUSE"], ignoreReverts = true)
  fun onPauseEvent2() {
    onPauseEvent()
  }

  @OnEvent(doInitCall = false, value = ["EditorShowState.RESUME"], ignoreReverts = true)
  fun onResumeEvent2() {
    onResumeEvent()
  }

  @OnEvent("LayerListSettings.BACKGROUND_COLOR")
  @JvmName("onSetBackgroundColor\$pesdk_backend_core_release")
  internal fun onSetBackgroundColor(layerListSettings: LayerListSettings) {
    // The new colour is used by the next onDrawGl clear.
    backgroundColor = layerListSettings.backgroundColor
    notifyRender()
  }

  @OnEvent("LoadState.SOURCE_INFO")
  fun onSourceLoaded(loadState: LoadState) {
    // Sets the surface frame rate from the video format; nothing happens when there is no video
    // source.
    loadState.videoSource?.fetchFormatInfo()?.apply {
      this@GlGround.setFrameRate(frameRate.toFloat())
    }
  }
}

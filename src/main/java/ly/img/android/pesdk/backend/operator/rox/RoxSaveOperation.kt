/*
 * Runs the last render stage of the editor. Outside export mode it requests the source as a
 * full-stage, non-preview texture and returns it. In export mode it drives a saver, chosen from
 * the load source type and the export format, one chunk per call. Each returned chunk is drawn to
 * the preview surface, and the operation is flagged dirty until the saver finishes. On finish it
 * saves the product edit, notifies that the export is done and releases the GL render lock.
 * Companion counters, shared by all instances, decide whether the saver runs at low priority.
 */
package ly.img.android.pesdk.backend.operator.rox

import androidx.annotation.Keep
import java.util.concurrent.atomic.AtomicInteger
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverJPEG
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverPNG
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverVideo
import ly.img.android.pesdk.utils.ThreadUtils

@Keep
@SuppressWarnings("WeakerAccess")
open class RoxSaveOperation : RoxGlOperation() {

  private val loadState by lazy { stateHandler.getStateModel(LoadState::class.java) }
  private val showState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
  /**
   * This fetches the same model class as editorSaveState, so currentSaver and the export-mode flag
   * are read from that one model class.
   */
  private val saveState by lazy { stateHandler.getStateModel(EditorSaveState::class.java) }
  private val saveSettings by lazy { stateHandler.getStateModel(SaveSettings::class.java) }
  private val editorSaveState by lazy { stateHandler.getStateModel(EditorSaveState::class.java) }

  private var isStarted = false

  private var contextLost = false

  private val screenShape by SetupInit(::GlRect)

  private val drawToScreenProgram by SetupInit(::GlProgramShapeDraw)

  override fun glSetup(): Boolean = true

  override fun onRebound() {
    super.onRebound()
  }

  override fun onRelease() {
    super.onRelease()
    // The flag is consumed at the start of the next doOperation, which tells the saver about the
    // recreated GL context.
    contextLost = true
  }

  /**
   * A saver is built only when none is stored, so one saver lives across all chunk calls of an
   * export. A video source uses reflection and falls back to PNG; other sources use JPEG or PNG,
   * and any other format throws.
   */
  private fun initSaver() {
    if (saveState.currentSaver == null) {
      saveState.currentSaver = if (loadState.sourceType == LoadState.SourceType.VIDEO) {
        // The video saver is created by reflection, PNG is the fallback when it is unavailable
        try {
          RoxSaverVideo::class.java.getConstructor(RoxSaveOperation::class.java)
            .newInstance(this) as AbstractRoxSaver
        } catch (e: Exception) {
          RoxSaverPNG(this)
        }
      } else {
        when (editorSaveState.determineExportFormat()) {
          ExportFormat.IMAGE_JPEG -> RoxSaverJPEG(this)
          ExportFormat.IMAGE_PNG -> RoxSaverPNG(this)
          else -> throw RuntimeException("Can not save unknown format")
        }
      }
    }
  }


  override fun doOperation(requested: Requested): GlTexture? {
    if (contextLost) {
      contextLost = false
      // Notify the saver about the new GL context
      saveState.currentSaver?.onGlContextCreated()
    }

    if (editorSaveState.isInExportMode) {
      // This guard makes the GL render acquire and the saver init happen once per export. It is
      // paired with the release below.
      if (!isStarted) {
        isStarted = true
        if (!isHeadlessRendered) {
          ThreadUtils.acquireGlRender()
        }
        initSaver()
      }
      val saver = saveState.currentSaver ?: throw RuntimeException("Export Saver lost")
      // Low priority needs all three conditions: the editor is in the background, at least one
      // low-priority acquire is active and at least one background task is active. For example,
      // with counters 1 and 0 the saver stays at normal priority.
      saver.lowPriority = !showState.isForeground && instancedForceLowPriority.get() > 0 && backgroundTaskCount.get() > 0

      val renderedChunk = saver.doAChunkOfWork()
      renderedChunk?.also {
        showTextureInPreview(it)
      }

      if (saver.isFinished) {
        saveSettings.product?.saveEdit()
        editorSaveState.notifyExportDone()

        if (isStarted) {
          isStarted = false
          if (!isHeadlessRendered) {
            ThreadUtils.saveReleaseGlRender()
          }
        }
        // Clearing the saver makes the next export build a fresh one through initSaver.
        saveState.currentSaver = null
      } else {
        // Being marked dirty gets this operation called again, which runs the next chunk.
        flagAsDirty()
      }

      // Export output goes through the saver, so nothing is passed down the chain.
      return null
    }
    val sourceRequest = Request.generateSourceRequest(requested)
    sourceRequest.setIsPreviewMode(false)
    // The region spans the whole stage, from 0,0 to stageWidth by stageHeight.
    sourceRequest.setRegion(MultiRect.obtain(0, 0, showState.stageWidth, showState.stageHeight))

    val requestSourceAsTexture = requestSourceAsTexture(sourceRequest)
    sourceRequest.recycle()
    return requestSourceAsTexture
  }

  private val estimatedMemoryConsumptionFactor: Float = 0.0f
  override fun getEstimatedMemoryConsumptionFactor(): Float = estimatedMemoryConsumptionFactor

  /**
   * Does nothing when there is no preview display. A non-null destination is never used as a rect;
   * it only skips the viewport setup, so the last viewport set on screenShape is reused.
   */
  fun showTextureInPreview(texture: GlTexture, destination: MultiRect? = null) {
    showState.currentPreviewDisplay?.let { surfaceView ->
      if (destination == null) {
        // Each rect obtained below is chained onto the mark through setAlsoRecyclable, so a single
        // recycle call frees all of them.
        val recycler = RecyclerMark.obtain()

        // Get the displayable frame Roi in the texture
        val frameRoi = showState
          .obtainVisibleImageRegion()
          .also {
            recycler.last.setAlsoRecyclable(it)
            recycler.last = it
          }

        // Get the texture to view port transformation
        screenShape.also { shapeDraw ->
          // Calculate the view port rect to draw the frame
          MultiRect
            .generateCenteredRect(frameRoi.width, frameRoi.height, showState.stageWidth, showState.stageHeight)
            .also {
              recycler.last.setAlsoRecyclable(it)
              recycler.last = it
              // Flip because UV needs to be flipped
              it.flipVertical()
            }
            .let { shapeDraw.setShapeInViewport(it) }
        }

        // Recycle all marked objects
        recycler.recycle()
      }

      screenShape.also {
        it.enable(drawToScreenProgram)
        drawToScreenProgram.setUniformImage(texture)
        it.draw()
        it.disable()
      }
    }
  }


  companion object {
    /**
     * Each acquire must be matched by its release, since these counts are shared by every instance
     * and only read as greater than zero.
     */
    private val instancedForceLowPriority = AtomicInteger(0)
    private val backgroundTaskCount = AtomicInteger(0)

    @JvmStatic
    fun acquireBackgroundEncoding() {
      backgroundTaskCount.incrementAndGet()
    }

    @JvmStatic
    fun acquireLowPriorityBackgroundEncoding() {
      instancedForceLowPriority.incrementAndGet()
    }

    @JvmStatic
    fun backgroundEncodingIsRunning(): Boolean {
      // Only the background task count is checked here, not the low-priority count.
      return backgroundTaskCount.get() > 0
    }

    @JvmStatic
    fun releaseBackgroundEncoding() {
      backgroundTaskCount.decrementAndGet()
    }

    @JvmStatic
    fun releaseLowPriorityBackgroundEncoding() {
      instancedForceLowPriority.decrementAndGet()
    }
  }
}

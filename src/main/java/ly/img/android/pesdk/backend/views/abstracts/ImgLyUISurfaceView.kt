package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Base of the editor views that draw with OpenGL on a surface. While attached it belongs to the editor of
 * its context ([stateHandler]) and gets that editor's events; a frame ([glSetup] until it succeeds, then
 * [onDrawGl]) is drawn in the GL context when asked for ([render]) while the surface is there, or at any
 * time while [getAllowBackgroundRender].
 */
abstract class ImgLyUISurfaceView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

  lateinit var stateHandler: StateHandler
    private set

  val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }

  private var attached = false
  private var hasSurface = false
  private var isSetUp = false
  private var isPaused = false
  private var frameRate = 0f

  init {
    holder.addCallback(this)
    // The UI overlay is drawn in onDraw, above the GL content.
    setWillNotDraw(false)
  }

  fun isAttached(): Boolean = attached

  /** Whether a frame may be drawn without a surface on screen (an export draws so). */
  open fun getAllowBackgroundRender(): Boolean = false

  /** Makes what the drawing needs, in the GL context; false while it can't yet. */
  abstract fun glSetup(): Boolean

  /** Draws one frame, in the GL context. */
  abstract fun onDrawGl()

  /** Draws a frame; while paused only a [force]d one. */
  open fun render(force: Boolean) {
    if ((hasSurface || getAllowBackgroundRender()) && (force || !isPaused)) {
      GlObject.runWithGlContext {
        if (!isSetUp) isSetUp = glSetup()
        if (isSetUp) onDrawGl()
      }
    }
  }

  open fun onAttachedToUI(stateHandler: StateHandler) {}

  open fun onDetachedFromUI(stateHandler: StateHandler) {}

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    stateHandler = StateHandler.findInViewContext(context)
    attached = true
    onAttachedToUI(stateHandler)
    stateHandler.registerSettingsEventListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    stateHandler.unregisterSettingsEventListener(this)
    attached = false
    onDetachedFromUI(stateHandler)
    isSetUp = false
  }

  fun onPauseEvent() {
    isPaused = true
  }

  fun onResumeEvent() {
    isPaused = false
    render(true)
  }

  /** The rate the content changes at (a video's frame rate), handed to the surface. */
  fun setFrameRate(frameRate: Float) {
    this.frameRate = frameRate
    if (hasSurface && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      holder.surface.setFrameRate(frameRate, Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE)
    }
  }

  override fun surfaceCreated(holder: SurfaceHolder) {
    hasSurface = true
    if (frameRate > 0f) setFrameRate(frameRate)
  }

  override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    render(true)
  }

  override fun surfaceDestroyed(holder: SurfaceHolder) {
    hasSurface = false
    isSetUp = false
  }
}

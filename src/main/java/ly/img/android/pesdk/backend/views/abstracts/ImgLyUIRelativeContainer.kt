package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Base of the editor's container views: while attached it belongs to the editor of its context
 * ([stateHandler]) and gets that editor's events.
 */
open class ImgLyUIRelativeContainer @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  lateinit var stateHandler: StateHandler
    private set

  open fun onAttachedToUI(stateHandler: StateHandler) {}

  open fun onDetachedFromUI(stateHandler: StateHandler) {}

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    stateHandler = StateHandler.findInViewContext(context)
    onAttachedToUI(stateHandler)
    stateHandler.registerSettingsEventListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    stateHandler.unregisterSettingsEventListener(this)
    onDetachedFromUI(stateHandler)
  }
}

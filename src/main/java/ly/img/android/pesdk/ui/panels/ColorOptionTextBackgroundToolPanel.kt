/*
 * Binds the selected text layer's background color to the color panel, offering the background
 * color list from the text UI config.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.ColorItem

@Keep
open class ColorOptionTextBackgroundToolPanel @Keep constructor(stateHandler: StateHandler) : ColorOptionTextToolPanel(stateHandler) {
  override var color: Int
    get() = currentTextLayerSettings?.stickerConfig?.backgroundColor ?: 0
    set(value) {
      // The UI text state takes the color even when no text layer is selected. With a layer
      // present, its config is changed and then refreshConfig is called.
      uiStateText.setTextBackgroundColor(value)
      currentTextLayerSettings?.let {
        it.stickerConfig.backgroundColor = value
        it.refreshConfig()
      }
    }
  override val colorList: ArrayList<ColorItem>
    get() = textConfig.textBackgroundColorList

  companion object {
    /**
     * Tool constant for using this tool as tool configuration.
     */
    const val TOOL_ID: String = "imgly_tool_text_background_color"
  }
}

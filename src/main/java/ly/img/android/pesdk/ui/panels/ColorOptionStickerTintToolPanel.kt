/*
 * Exposes the selected image sticker's solid color as the panel's color, reading 0 when no sticker
 * is selected.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class ColorOptionStickerTintToolPanel @Keep constructor(stateHandler: StateHandler) : ColorOptionStickerToolPanel(stateHandler) {
  override var color: Int
    get() = currentStickerLayerSettings?.solidColor ?: 0
    set(value) {
      // Writes are dropped when no image sticker layer was captured when the panel attached.
      currentStickerLayerSettings?.let {
        it.solidColor = value
      }
    }

  companion object {
    /**
     * Tool constant for using this tool as tool configuration.
     */
    const val TOOL_ID: String = "imgly_tool_sticker_tint_color"
  }


}

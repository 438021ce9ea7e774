/*
 * Base for color panels that edit the selected text layer. preAttach captures the selection as a
 * text layer, and onDetached clears it. Subclasses use currentTextLayerSettings to reach the
 * layer's config, and uiStateText for the UI-side text color state. History is recorded against
 * LayerListSettings.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateText

abstract class ColorOptionTextToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {
  val textConfig: UiConfigText = stateHandler[UiConfigText::class]
  val uiStateText: UiStateText = stateHandler[UiStateText::class]
  private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]

  /**
   * Null while detached, or when the selection at attach time was not a text layer.
   */
  var currentTextLayerSettings: TextLayerSettings? = null
    private set

  override fun getHistoryLevel(): Int = -2

  override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

  override fun onDetached() {
    super.onDetached()
    currentTextLayerSettings = null
  }

  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    // The as? cast yields null for any non-text selection, so subclass setters only update
    // uiStateText.
    currentTextLayerSettings = layerListSettings.selected as? TextLayerSettings
  }
}

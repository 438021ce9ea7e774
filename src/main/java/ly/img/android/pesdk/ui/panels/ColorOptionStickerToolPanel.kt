/*
 * Base for color panels that edit the selected image sticker. It captures the selected layer in
 * preAttach, clears it in onDetached, and offers the sticker color list from the sticker UI
 * config. Subclasses read and write a single color property through currentStickerLayerSettings.
 * That property is null while detached, and also when the selection is not an image sticker.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.panels.item.ColorItem

abstract class ColorOptionStickerToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {
  private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
  private val stickerConfig: UiConfigSticker = stateHandler[UiConfigSticker::class]


  override val colorList: ArrayList<ColorItem>
    get() = stickerConfig.stickerColorList

  override fun onDetached() {
    super.onDetached()
    currentStickerLayerSettings = null
  }

  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    // The as? cast leaves null when the selected layer is some other layer type. The subclass
    // getters then read 0 and their setters do nothing.
    currentStickerLayerSettings = layerListSettings.selected as? ImageStickerLayerSettings
  }

  var currentStickerLayerSettings: ImageStickerLayerSettings? = null
    private set


  override fun getHistoryLevel(): Int = -2

  /**
   * History for this panel is recorded against LayerListSettings, which holds the layer being
   * recolored.
   */
  override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)
}

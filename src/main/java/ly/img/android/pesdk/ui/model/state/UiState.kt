package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData

/**
 * The tools the editor knows, registered by the tool modules, with their titles; and the state of
 * the tools that are open.
 */
open class UiState : ImglyState() {

    /** The id of the open tool, as the menu's tool stack last changed to. */
    var currentToolId: String? = null
        private set

    fun setToolState(menu: UiStateMenu) {
        currentToolId = menu.currentPanelData.id
    }

    companion object {
        private val panels = LinkedHashMap<String, PanelData>()
        private val titles = LinkedHashMap<String, TitleData>()

        @JvmStatic
        fun addPanel(panel: PanelData) {
            synchronized(panels) { panels[panel.id] = panel }
        }

        @JvmStatic
        fun addTitle(title: TitleData) {
            synchronized(titles) { titles[title.id] = title }
        }

        @JvmStatic
        fun getPanelData(id: String): PanelData? = synchronized(panels) { panels[id] }

        @JvmStatic
        fun getTitle(id: String): TitleData? = synchronized(titles) { titles[id] }
    }
}

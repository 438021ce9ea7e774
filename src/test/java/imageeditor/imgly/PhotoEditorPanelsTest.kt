package imageeditor.imgly

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import ly.img.android.pesdk.ui.activity.PhotoEditorActivityResultContract
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.ImgLyTabBar
import ly.img.android.pesdk.ui.widgets.ImgLyTabContent
import ly.img.android.pesdk.ui.widgets.ImgLyTabContentHolder
import ly.img.android.pesdk.ui.widgets.ToolContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The editor's tool panels and list rows, each in its layout: a missing view or a view of another class throws. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoEditorPanelsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun editor() = Robolectric.buildActivity(
        PhotoEditorActivity::class.java, PhotoEditorActivityResultContract().createIntent(context, PhotoEditorSettingsList(true))
    ).setup().get()

    private fun View.toolContainer(): ToolContainer? =
        this as? ToolContainer ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).toolContainer() } }

    @Test
    fun eachToolPanelIsShownInTheEditorsToolContainer() {
        val editor = editor()
        val container = editor.window.decorView.toolContainer()!!
        // The video tools are registered by the video product's module inits, which the photo editor does not run.
        UiState.addPanel(PanelData(AudioOverlayOptionsToolPanel.TOOL_ID, AudioOverlayOptionsToolPanel::class.java))
        UiState.addPanel(PanelData(VideoCompositionToolPanel.TOOL_ID, VideoCompositionToolPanel::class.java))
        UiState.addPanel(PanelData(VideoTrimToolPanel.TOOL_ID, VideoTrimToolPanel::class.java))
        val handler = editor.stateHandler
        val menu = handler[UiStateMenu::class]
        fun show(vararg tools: String) {
            for (id in tools) {
                menu.openSubTool(id)
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals(id, menu.currentPanelData.id)
                assertTrue(id, menu.currentTool.isAttached())
                assertEquals(id, 1, container.childCount)
            }
        }

        show(
            "imgly_tool_filter", "imgly_tool_focus", "imgly_tool_text", "imgly_tool_text_design",
            AudioOverlayOptionsToolPanel.TOOL_ID, VideoCompositionToolPanel.TOOL_ID,
            "imgly_tool_transform", "imgly_tool_overlay", "imgly_tool_adjustment", "imgly_tool_brush", "imgly_tool_brush_color",
            "imgly_tool_frame", "imgly_tool_frame_replacement", "imgly_tool_sticker_selection", "imgly_tool_sticker_ink_color",
            "imgly_tool_sticker_tint_color", VideoTrimToolPanel.TOOL_ID, "imgly_tool_sprite_duration"
        )
        // The text tools work on the selected text (the text design options close without a selected layer). The sticker
        // options are left out: they close without a selected sticker, and without a licence a sticker layer takes no sticker.
        val text = handler.createLayerSettingsModel(TextLayerSettings::class.java, TextStickerConfig("Hello"))
        handler[LayerListSettings::class].apply { addLayer(text); selected = text }
        show(
            "imgly_tool_text_options", "imgly_tool_text_font", "imgly_tool_text_foreground_color",
            "imgly_tool_text_background_color", "imgly_tool_text_design_options"
        )
    }

    @Test
    fun theTabBarAndTheMainMenusGapBindTheirRows() {
        val editor = editor()
        val pages = ImgLyTabContentHolder(editor).apply {
            addView(ImgLyTabContent(editor, Robolectric.buildAttributeSet().addAttribute(R.attr.tabTitle, "Shapes").build()))
            addView(ImgLyTabContent(editor, Robolectric.buildAttributeSet().addAttribute(R.attr.tabTitle, "Emoticons").build()))
        }
        val bar = ImgLyTabBar(editor).apply { tabContentHolder = pages }
        val tabs = bar.findViewById<HorizontalListView>(R.id.tabList)
        val adapter = tabs.adapter as DataSourceListAdapter
        val tab = adapter.onCreateViewHolder(tabs, adapter.getItemViewType(1))
        adapter.onBindViewHolder(tab, 1)
        assertEquals("Emoticons", tab.itemView.findViewById<TextView>(R.id.label).text)
        tab.itemView.performClick()
        assertEquals(View.GONE, pages.getChildAt(0).visibility)

        // The main menu's quick options hold a gap between their groups, in the gap's own row.
        val options = editor.findViewById<HorizontalListView>(R.id.optionList)
        val menuAdapter = options.adapter as DataSourceListAdapter
        val gap = menuAdapter.data.indexOfFirst { it is SpaceItem }
        val row = menuAdapter.onCreateViewHolder(options, menuAdapter.getItemViewType(gap))
        menuAdapter.onBindViewHolder(row, gap)
        assertNull(row.itemView.findViewById<TextView>(R.id.label))
    }
}

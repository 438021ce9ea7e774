/*
 * Launches the img.ly PhotoEditorActivity under Robolectric and drives its UI directly. Tool
 * panels are opened one by one through the menu state, and each one must become the only child of
 * the ToolContainer. The tab bar's adapter is bound and clicked to switch pages. One-item adapters
 * check which view holder each kind of list item gets and that it binds its views. A missing view
 * id or a view of an unexpected class fails when it is looked up or bound.
 */
package imageeditor.imgly

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import ly.img.android.pesdk.ui.activity.PhotoEditorActivityResultContract
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.CropMaskItem
import ly.img.android.pesdk.ui.panels.item.FolderItem
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.TextDesignItem
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.view.CropMaskView
import ly.img.android.pesdk.ui.viewholder.CropMaskViewHolder
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder
import ly.img.android.pesdk.ui.viewholder.FolderViewHolder
import ly.img.android.pesdk.ui.viewholder.FrameViewHolder
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder
import ly.img.android.pesdk.ui.viewholder.TextDesignViewHolder
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.ImageSourceView
import ly.img.android.pesdk.ui.widgets.ImgLyTabBar
import ly.img.android.pesdk.ui.widgets.ImgLyTabContent
import ly.img.android.pesdk.ui.widgets.ImgLyTabContentHolder
import ly.img.android.pesdk.ui.widgets.ToolContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

    /**
     * Each call launches a new editor from the result contract's intent, and setup() takes it
     * through create, start and resume.
     */
    private fun editor() = Robolectric.buildActivity(
        PhotoEditorActivity::class.java, PhotoEditorActivityResultContract().createIntent(context, PhotoEditorSettingsList(true))
    ).setup().get()

    /**
     * Depth-first search: the view itself is checked before its children, and the first
     * ToolContainer found is returned, or null if there is none in the tree.
     */
    private fun View.toolContainer(): ToolContainer? =
        this as? ToolContainer ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).toolContainer() } }

    @Test
    fun eachToolPanelIsShownInTheEditorsToolContainer() {
        val editor = editor()
        // The !! fails the test at once if the editor's view tree holds no tool container.
        val container = editor.window.decorView.toolContainer()!!
        // The video tools are registered by the video product's module inits, which the photo editor does not run.
        UiState.addPanel(PanelData(AudioOverlayOptionsToolPanel.TOOL_ID, AudioOverlayOptionsToolPanel::class.java))
        UiState.addPanel(PanelData(VideoCompositionToolPanel.TOOL_ID, VideoCompositionToolPanel::class.java))
        UiState.addPanel(PanelData(VideoTrimToolPanel.TOOL_ID, VideoTrimToolPanel::class.java))
        val handler = editor.stateHandler
        // The menu state comes from the editor's own state handler, so opening tools here drives
        // the displayed activity.
        val menu = handler[UiStateMenu::class]
        // Opens each tool in turn and idles the main looper so that its panel gets attached. It
        // then checks three things: the open panel's id, that the tool is attached, and that the
        // container holds exactly one child, so each panel has replaced the one before it. The id
        // is the assertion message, so a failure names the tool.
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
        // The text layer must be added and selected before the text tools below are opened.
        handler[LayerListSettings::class].apply { addLayer(text); selected = text }
        show(
            "imgly_tool_text_options", "imgly_tool_text_font", "imgly_tool_text_foreground_color",
            "imgly_tool_text_background_color", "imgly_tool_text_design_options"
        )
    }

    @Test
    fun theTabBarBindsItsTabs() {
        val editor = editor()
        // Two pages whose tab titles come from the tabTitle attribute, "Shapes" and "Emoticons".
        val pages = ImgLyTabContentHolder(editor).apply {
            addView(ImgLyTabContent(editor, Robolectric.buildAttributeSet().addAttribute(R.attr.tabTitle, "Shapes").build()))
            addView(ImgLyTabContent(editor, Robolectric.buildAttributeSet().addAttribute(R.attr.tabTitle, "Emoticons").build()))
        }
        // Assigning the holder is what gives the bar its tabs, one for each page.
        val bar = ImgLyTabBar(editor).apply { tabContentHolder = pages }
        val tabs = bar.findViewById<HorizontalListView>(R.id.tabList)
        val adapter = tabs.adapter as DataSourceListAdapter
        // The holder for position 1 is created and bound directly, without a layout pass.
        val tab = adapter.onCreateViewHolder(tabs, adapter.getItemViewType(1))
        adapter.onBindViewHolder(tab, 1)
        assertEquals("Emoticons", tab.itemView.findViewById<TextView>(R.id.label).text)
        // Clicking the second tab hides the first page and moves the adapter's selection to index
        // 1.
        tab.itemView.performClick()
        assertEquals(View.GONE, pages.getChildAt(0).visibility)
        assertEquals(1, adapter.selectedPosition)
    }

    @Test
    fun eachItemIsBoundByTheHolderItNamesInItsLayout() {
        val editor = editor()
        // The editor's option list serves only as the parent view for creating holders, and its
        // adapter is searched later for a gap item.
        val list = editor.findViewById<HorizontalListView>(R.id.optionList)
        // Builds a one-item adapter in which item 0's view type selects the holder class, and
        // checks that class before binding. When select is true, the item also becomes the
        // adapter's selection.
        fun row(item: Any, holder: Class<*>, select: Boolean = false): View {
            val adapter = DataSourceListAdapter().apply { setData(listOf(item)); if (select) selection = item as DataSourceInterface }
            val row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0))
            assertEquals(holder, row.javaClass)
            adapter.onBindViewHolder(row, 0)
            return row.itemView
        }
        fun View.label() = findViewById<TextView>(R.id.label).text.toString()
        fun View.image() = findViewById<ImageSourceView>(R.id.image)

        // Plain entries (a tool, a blend mode in the option layout, a sticker category) show their name and icon.
        val tool = row(ToolItem("imgly_tool_filter", R.string.pesdk_filter_title_name, ImageSource.create(R.drawable.imgly_icon_tool_filters)), DefaultViewHolder::class.java)
        assertEquals("Filter", tool.label())
        assertNotNull(tool.image().drawable)
        // The second entry of the overlay blend-mode list, shown through the default holder.
        val multiply = editor.stateHandler[UiConfigOverlay::class].blendModeList[1]
        assertEquals(multiply.name, row(multiply, DefaultViewHolder::class.java).label())
        val shapes = StickerPackShapes.getStickerCategory()
        assertEquals(shapes.name, row(shapes, DefaultViewHolder::class.java).label())

        // An open folder binds as a selected row.
        val folder = row(FolderItem("folder", R.string.pesdk_frame_title_name, ImageSource.create(R.drawable.imgly_icon_tool_frame)).apply { isOpen = true }, FolderViewHolder::class.java)
        assertTrue(folder.isSelected)
        assertEquals("Frame", folder.label())
        assertNotNull(folder.image().drawable)
        // Only the "no frame" entry shows its name.
        val noFrame = row(FrameItem("imgly_frame_none", R.string.pesdk_frame_title_name, ImageSource.create(R.drawable.imgly_icon_tool_frame)), FrameViewHolder::class.java)
        assertEquals(View.VISIBLE, noFrame.findViewById<TextView>(R.id.label).visibility)
        assertNotNull(noFrame.image().drawable)
        // The "no overlay" entry of the app's pack, selected: no intensity, no selection marks.
        val noOverlay = row(OverlayPackBasic.getOverlayPack()[0], OverlayViewHolder::class.java, select = true)
        assertEquals("None", noOverlay.label())
        assertEquals(View.INVISIBLE, noOverlay.findViewById<TextView>(R.id.value).visibility)
        assertEquals(View.INVISIBLE, noOverlay.findViewById<ImageSourceView>(R.id.selected_overlay).visibility)
        assertEquals(View.INVISIBLE, noOverlay.findViewById<ImageSourceView>(R.id.selected_shuffle).visibility)
        assertTrue(noOverlay.isSelected)
        // A crop mask entry shows the thumbnail made for it off the main thread.
        val mask = row(CropMaskItem("imgly_crop_mask", R.string.pesdk_frame_title_name, ImageSource.create(R.drawable.imgly_icon_tool_frame)), CropMaskViewHolder::class.java)
        assertNotNull(mask.findViewById<CropMaskView>(R.id.aspectImage).drawable)
        // A text design's preview is tinted by the theme's icon colour, through its own layer.
        val design = row(TextDesignItem("imgly_text_design_blocks", R.string.pesdk_textDesign_title_name, ImageSource.create(R.drawable.imgly_icon_tool_text_design)), TextDesignViewHolder::class.java).image()
        assertNotNull(design.drawable)
        // The preview view is expected to use a hardware layer.
        assertEquals(View.LAYER_TYPE_HARDWARE, design.layerType)

        // The main menu's quick options hold a gap between their groups, in a row of the gap's length.
        val gap = (list.adapter as DataSourceListAdapter).data.first { it is SpaceItem } as SpaceItem
        val space = row(gap, SpaceFillViewHolder::class.java)
        // The row's width is the gap's size, and the row is disabled.
        assertEquals(gap.size, space.layoutParams.width)
        assertFalse(space.isEnabled)
    }
}

package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.kotlin_extension.throwIfClassNotPresent
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * This Configuration class will describe the main menu of the PhotoEditor. It has all configurations for the toolbar.
 */
class UiConfigMainMenu(source: Parcel? = null) : ImglySettings(source) {

    /**
     * A null value means no tool is opened on launch.
     */
    private var initialToolValue by floatingValue<String>()
    var toolList by floatingValue { DataSourceIdItemList<ToolItem>() }
        private set

    /**
     * Defaults to true. Single tool mode still also needs a one-item list of an eligible tool.
     */
    var singleToolUse by floatingValue<Boolean> { true }
    private val singleToolUseTools =
        setOf(
            TRANSFORM_TOOL_COMPOSITION,
            TRANSFORM_TOOL_TRIM,
            TRANSFORM_TOOL_ID,
            TRANSFORM_TOOL_FILTER,
            TRANSFORM_TOOL_ADJUSTMENT,
            TRANSFORM_TOOL_FOCUS,
            TRANSFORM_TOOL_OVERLAY,
            TRANSFORM_TOOL_BRUSH
        )

    /**
     * True only when singleToolUse is on, the list holds exactly one tool and that tool's id is in
     * singleToolUseTools. A list holding only sticker, text, text design, frame or audio overlay
     * never enters this mode.
     */
    fun isInSingleToolMode() = singleToolUse && toolList.size == 1 && singleToolUseTools.contains(toolList.first().id)

    /**
     * Get the tool Id that should be loaded on launch. Returns null if no tool should load.
     */
    val initialTool: String?
        get() = initialToolValue

    /**
     * Sets the tool Id that should be loaded on launch.
     *
     * @param initialTool a tool id
     */
    fun setInitialTool(initialTool: String) {
        initialToolValue = initialTool
        // The warning is logged only if single tool mode already holds when this is called. The
        // value is still stored either way.
        if (isInSingleToolMode())
            Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
    }

    /**
     * This method sets the tools that are shown in the PhotoEditor main menu.
     * The parameter accepts an array of tool references which is equivalent to the add-on parts that
     * are shown in the toolbar. The main menu will show the tools in the same order as they have in
     * the given array. So the first tool inside the array will be the most left tool in the main menu.
     * Tools not contained in the array will not be shown, even when they are normally enabled.
     * They will not be shown and not accessible.
     * For every icon inside the array, some settings will be done inside the dynamic state and some
     * can be done with the configuration. Make sure you understand how the models works.
     *
     * @param toolList a list of tools.
     */
    fun setToolList(vararg toolList: ToolItem) {
        // The list is replaced as a whole, and single tool mode is then re-evaluated against it.
        this.toolList.set(toolList.toList())
        setSingleToolId()
    }

    /**
     * This method sets the tools that are shown in the PhotoEditor main menu.
     * The parameter accepts an array of tool references which is equivalent to the add-on parts that
     * are shown in the toolbar. The main menu will show the tools in the same order as they have in
     * the given array. So the first tool inside the array will be the most left tool in the main menu.
     * Tools not contained in the array will not be shown, even when they are normally enabled.
     * They will not be shown and not accessible.
     * For every icon inside the array, some settings will be done inside the dynamic state and some
     * can be done with the configuration. Make sure you understand how the models works.
     *
     * @param toolList a list of tools.
     */
    fun setToolList(toolList: List<ToolItem>) {
        // This is the same as the vararg overload: replace the list, then re-evaluate single tool
        // mode.
        this.toolList.set(toolList)
        setSingleToolId()
    }

    private fun setSingleToolId() {
        // Keeps UiStateMenu in step with the list. It stores the single tool's id in single tool
        // mode and null otherwise. It runs after every list change and at the end of onCreate, so
        // a stale id is cleared whenever the list changes.
        getStateModel(UiStateMenu::class).singleToolId = if (isInSingleToolMode()) toolList.first().id else null
        // This repeats the warning from setInitialTool, so it appears whichever of the two setters
        // is called last.
        if (isInSingleToolMode() && initialToolValue != null)
            Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
    }

    /**
     * Default quick options come in three groups: background removal and mute, then play/pause,
     * then undo and redo. fillListSpacedByGroups writes these groups into this list.
     */
    var quickOptionsList by floatingValue(revertStrategy = RevertStrategy.PRIMITIVE) {
        DataSourceArrayList<OptionItem>().apply {
            SpaceItem.fillListSpacedByGroups(
                this,
                listOf(
                    listOf(
                        ToggleOption(OPTION_ID_BACKGROUND_REMOVAL,
                            R.string.pesdk_common_remove_bg, ImageSource.create(R.drawable.imgly_icon_bgremoval)),
                        ToggleOption(OPTION_ID_MUTE,
                            R.string.pesdk_editor_title_name, ImageSource.create(R.drawable.imgly_icon_mute_unmute))
                    ),
                    listOf(
                        ToggleOption(OPTION_ID_PLAYPAUSE,
                            R.string.pesdk_editor_title_name, ImageSource.create(R.drawable.imgly_icon_play_pause_option))
                    ),
                    listOf(
                        HistoryOption(0,
                            R.drawable.imgly_icon_undo, false),
                        HistoryOption(1,
                            R.drawable.imgly_icon_redo, false)
                    )
                )
            )
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Outside VESDK, the mute and play/pause options are replaced by SpaceItem instead of
        // being removed. The list keeps its size, so iterating by index stays valid while the loop
        // writes.
        if (product != IMGLYProduct.VESDK) {
            for (i in quickOptionsList.indices) {
                val item = quickOptionsList[i]
                if (item.id == OPTION_ID_MUTE || item.id == OPTION_ID_PLAYPAUSE) {
                    quickOptionsList[i] = SpaceItem()
                }
            }
        }

        // The default list is built only when the list is empty, so a list set before onCreate is
        // kept as it is. Tools appear in the order added below; the first one added is the
        // leftmost in the menu.
        if (toolList.isEmpty()) {
            fun fillItem(toolId: String, titleResId: Int, imageResId: Int) {
                toolList.add(ToolItem(toolId, titleResId, ImageSource.create(imageResId)))
            }
            // Composition, trim and audio overlay are offered only for VESDK. For that product
            // they come first, ahead of the shared image tools.
            if (product == IMGLYProduct.VESDK) {
                var hasComposition = false
                if (hasFeature(Feature.COMPOSITION)) { // has VideoComposition
                    // A NoClassDefFoundError from the class check only skips this tool. The menu
                    // therefore lists only tools whose panel class is present and whose feature is
                    // enabled.
                    try {
                        VideoCompositionToolPanel::class.throwIfClassNotPresent()
                        fillItem(TRANSFORM_TOOL_COMPOSITION,
                            ly.img.android.pesdk.ui.video_composition.R.string.vesdk_video_composition_title_name,
                            R.drawable.imgly_icon_tool_video_composition)
                        hasComposition = true
                    } catch (e: NoClassDefFoundError) {
                    }
                }

                // The trim tool is only added when the composition tool is not available
                if (hasFeature(Feature.TRIM) && !hasComposition) {
                    try {
                        VideoTrimToolPanel::class.throwIfClassNotPresent()
                        fillItem(TRANSFORM_TOOL_TRIM,
                            ly.img.android.pesdk.ui.video_trim.R.string.vesdk_video_trim_title_name,
                            R.drawable.imgly_icon_tool_trim)
                    } catch (e: NoClassDefFoundError) {
                    }
                }

                if (hasFeature(Feature.AUDIO)) { // has AudioComposition
                    try {
                        AudioOverlayOptionsToolPanel::class.throwIfClassNotPresent()
                        fillItem(TRANSFORM_TOOL_AUDIO_OVERLAY,
                            ly.img.android.pesdk.ui.audio_composition.R.string.vesdk_audio_composition_title_name,
                            R.drawable.imgly_icon_tool_audio)
                    } catch (ignore: NoClassDefFoundError) {
                    }
                }
            }

            // Each shared tool needs both its feature and its panel class. If either is missing,
            // the tool is left out and the remaining tools keep their relative order.
            if (hasFeature(Feature.TRANSFORM)) { // has Transform
                try {
                    TransformToolPanel::class.throwIfClassNotPresent()
                    fillItem(TRANSFORM_TOOL_ID,
                        ly.img.android.pesdk.ui.transform.R.string.pesdk_transform_title_name,
                        R.drawable.imgly_icon_tool_transform)
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.FILTER)) { // has Filter

                try {
                    FilterToolPanel::class.throwIfClassNotPresent()
                    fillItem(TRANSFORM_TOOL_FILTER,
                        ly.img.android.pesdk.ui.filter.R.string.pesdk_filter_title_name,
                        R.drawable.imgly_icon_tool_filters)
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.ADJUSTMENTS)) { // has Adjustments

                try {
                    AdjustmentToolPanel::class.throwIfClassNotPresent()
                    fillItem(TRANSFORM_TOOL_ADJUSTMENT,
                        ly.img.android.pesdk.ui.adjustment.R.string.pesdk_adjustments_title_name,
                        R.drawable.imgly_icon_tool_adjust)
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.FOCUS)) { // has Focus

                try {
                    FocusToolPanel::class.throwIfClassNotPresent()
                    fillItem(TRANSFORM_TOOL_FOCUS,
                        ly.img.android.pesdk.ui.focus.R.string.pesdk_focus_title_name,
                        R.drawable.imgly_icon_tool_focus)
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.STICKER)) { // has Sticker

                try {
                    StickerToolPanel::class.throwIfClassNotPresent()
                    fillItem(TRANSFORM_TOOL_STICKER,
                        ly.img.android.pesdk.ui.sticker.R.string.pesdk_sticker_title_name,
                        R.drawable.imgly_icon_tool_sticker)
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.TEXT)) { // has Text

                try {
                    TextToolPanel::class.throwIfClassNotPresent()
                    fillItem(TRANSFORM_TOOL_TEXT,
                        ly.img.android.pesdk.ui.text.R.string.pesdk_text_title_name,
                        R.drawable.imgly_icon_tool_text)
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.TEXT_DESIGN)) { // has Text Design
                try {
                    TextDesignToolPanel::class.throwIfClassNotPresent()
                    fillItem(TRANSFORM_TOOL_TEXT_DESIGN,
                        ly.img.android.pesdk.ui.text_design.R.string.pesdk_textDesign_title_name,
                        R.drawable.imgly_icon_tool_text_design)
                } catch (e: NoClassDefFoundError) {
                }
            }

            if (hasFeature(Feature.OVERLAY)) { // has Overlay

                try {
                    OverlayToolPanel::class.throwIfClassNotPresent()
                    fillItem(TRANSFORM_TOOL_OVERLAY,
                        ly.img.android.pesdk.ui.overlay.R.string.pesdk_overlay_title_name,
                        R.drawable.imgly_icon_tool_overlay)
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.FRAME)) { // has Frame

                try {
                    FrameOptionToolPanel::class.throwIfClassNotPresent()
                    fillItem(TRANSFORM_TOOL_FRAME,
                        ly.img.android.pesdk.ui.frame.R.string.pesdk_frame_title_name,
                        R.drawable.imgly_icon_tool_frame)
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.BRUSH)) { // has Brush

                try {
                    BrushToolPanel::class.throwIfClassNotPresent()
                    fillItem(TRANSFORM_TOOL_BRUSH,
                        ly.img.android.pesdk.ui.brush.R.string.pesdk_brush_title_name,
                        R.drawable.imgly_icon_tool_brush)
                } catch (e: NoClassDefFoundError) {
                }
            }
        }

        // This runs even when the list was supplied earlier, so single tool mode is also resolved
        // for a list set before onCreate.
        setSingleToolId()
    }

    /**
     * Returns false whatever the tool list or quick options contain.
     */
    override fun hasNonDefaults(): Boolean {
        return false
    }

    /**
     * Returns false whatever the tool list or quick options contain.
     */
    override fun hasChanges(): Boolean {
        return false
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        /**
         * This is the only tool id visible outside the class. The others are used only here and in
         * singleToolUseTools.
         */
        val TRANSFORM_TOOL_ID = "imgly_tool_transform"
        private const val TRANSFORM_TOOL_FOCUS = "imgly_tool_focus"
        private const val TRANSFORM_TOOL_ADJUSTMENT = "imgly_tool_adjustment"
        private const val TRANSFORM_TOOL_FILTER = "imgly_tool_filter"
        private const val TRANSFORM_TOOL_OVERLAY = "imgly_tool_overlay"
        private const val TRANSFORM_TOOL_FRAME = "imgly_tool_frame"
        private const val TRANSFORM_TOOL_TEXT_DESIGN = "imgly_tool_text_design"
        private const val TRANSFORM_TOOL_COMPOSITION = "imgly_tool_composition"
        private const val TRANSFORM_TOOL_AUDIO_OVERLAY = "imgly_tool_audio_overlay_options"
        private const val TRANSFORM_TOOL_STICKER = "imgly_tool_sticker_selection"
        private const val TRANSFORM_TOOL_TEXT = "imgly_tool_text"
        private const val TRANSFORM_TOOL_BRUSH = "imgly_tool_brush"
        private const val TRANSFORM_TOOL_TRIM = "imgly_tool_trim"

        /**
         * onCreate matches option ids 2 and 3 against quickOptionsList. Changing them here without
         * changing the ToggleOption entries would leave mute and play/pause in place for non-VESDK
         * products.
         */
        private const val OPTION_ID_BACKGROUND_REMOVAL = 4
        private const val OPTION_ID_PLAYPAUSE = 2
        private const val OPTION_ID_MUTE = 3

        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigMainMenu> = object : Parcelable.Creator<UiConfigMainMenu> {
            override fun createFromParcel(source: Parcel): UiConfigMainMenu {
                return UiConfigMainMenu(source)
            }

            override fun newArray(size: Int): Array<UiConfigMainMenu?> {
                return arrayOfNulls(size)
            }
        }
    }
}

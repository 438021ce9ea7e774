/*
 * Lets the user edit the selected text layer through two horizontal lists: a main option list
 * taken from UiConfigText and a quick list whose toggle items are enabled from history and layer
 * order. On attach it caches the selected layer as TextLayerSettings and seeds alignment and
 * colors from its sticker config or the configured defaults. It also keeps the color, background
 * color and align items so they can be redrawn later. Clicks from both lists go through
 * onItemClick to actions that change the cached layer, save history or open a sub-tool by id.
 * OnEvent handlers keep item states in step with config, history and layer changes.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateText
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption
import ly.img.android.pesdk.ui.panels.item.TextStickerOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

// region DOCS
/**
 * This tool panel allow you to manage and create a text layer.
 */
// endregion
open class TextOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<OptionItem> {
    // region Layout
    override fun getLayoutResource(): Int = LAYOUT
    // endregion

    open val menuState: UiStateMenu
        get() = stateHandler.getStateModel(UiStateMenu::class.java)

    // Model
    private val layerSettings: LayerListSettings = stateHandler.getSettingsModel(LayerListSettings::class.java)
    /**
     * Cached layer that every action works on; set in onAttached and refresh, cleared in
     * onDetached, so the actions do nothing to a layer while it is null.
     */
    private var currentTextLayerSettings: TextLayerSettings? = null
    /**
     * Reads the live selection each time; null when nothing is selected or the selected layer is
     * not a TextLayerSettings.
     */
    private val currentTextLayerSettingsChecked: TextLayerSettings?
        get() = layerSettings.selected as? TextLayerSettings
    // Config
    private val uiConfigText: UiConfigText =
        stateHandler.getSettingsModel(UiConfigText::class.java)

    val uiStateText: UiStateText =
        stateHandler.getStateModel(UiStateText::class.java)

    // Menu Items
    private lateinit var optionsListView: HorizontalListView
    private lateinit var quickOptionListView: HorizontalListView
    private lateinit var listAdapter: DataSourceListAdapter
    private lateinit var quickListAdapter: DataSourceListAdapter
    /**
     * Kept as a field because onHistoryChanged and onLayerOrderChange walk it to update toggle
     * items.
     */
    private lateinit var quickOptionList: ArrayList<OptionItem>

    /**
     * Local mirror of the alignment that toggleAlign cycles; reseeded from the layer config on
     * every attach.
     */
    private var currentAlign: Paint.Align = Paint.Align.LEFT

    /**
     * Seeded before createOptionList runs in onAttached, so the color item shows the layer's color
     * or the configured default.
     */
    private var currentColor: Int = uiConfigText.defaultTextColor

    private var currentBackgroundColor: Int = uiConfigText.defaultTextBackgroundColor

    /**
     * References to items inside the main list, found by id in onAttached; they stay null when the
     * list has no item of that id and type.
     */
    private var textColorOption: TextStickerColorOption? = null

    private var textBackgroundColorOption: TextStickerColorOption? = null

    private var textAlignOption: TextStickerAlignOption? = null

    // region Actions
    // region Sticker Transforms Options
    // region DOCS
    /**
     * Delete the active text-layer.
     */
    // endregion
    open fun deleteSticker() {
        // Only runs when a layer is cached; deletion records history with saveEndState, while the
        // other layer actions use saveLocalState.
        currentTextLayerSettings?.let {
            layerSettings.removeLayer(it)
            saveEndState()
        }
    }

    // region DOCS
    /**
     * Flip text layer in the given axis.
     *
     * @param vertical `true` if sticker should be flipped vertically or `false` for horizontal.
     */
    // endregion
    open fun flipSticker(vertical: Boolean) {
        if (vertical) {
            currentTextLayerSettings?.flipVertical()
        } else {
            currentTextLayerSettings?.flipHorizontal()
        }
        // State is saved even when no layer is cached and nothing was flipped.
        saveLocalState()
    }

    // region DOCS
    /**
     * Rotate the text layer so that it is upright against the current image rotation.
     */
    // endregion
    open fun straightenSticker() {
        // Uses the negated image rotation, so an image rotated by 90 gives the sticker a rotation
        // of -90.
        currentTextLayerSettings?.setStickerRotation(-stateHandler.getSettingsModel(TransformSettings::class.java).rotation)
        saveLocalState()
    }

    // region DOCS
    /**
     * Bring the text layer to the top of the current layer layout
     */
    // endregion
    open fun bringStickerToFront() {
        currentTextLayerSettings?.let {
            layerSettings.bringLayerToFront(it)
            saveLocalState()
        }
    }
    // endregion

    // region Text Options
    open fun selectDuration() {
        saveLocalState()
        // As in selectColor, selectBackgroundColor, selectFont and openAddNewText, state is saved
        // before the sub-tool opens.
        menuState.openSubTool("imgly_tool_sprite_duration")
    }

    // region DOCS
    /**
     * Toggle the text alignment.
     */
    // endregion
    open fun toggleAlign() {
        // Cycles LEFT to CENTER to RIGHT and back to LEFT, so three calls return to the starting
        // alignment; for example CENTER becomes RIGHT.
        currentAlign = when (currentAlign) {
            Paint.Align.LEFT -> Paint.Align.CENTER
            Paint.Align.CENTER -> Paint.Align.RIGHT
            Paint.Align.RIGHT -> Paint.Align.LEFT
        }

        // Updates the align item's icon and redraws only that item in the main list.
        textAlignOption?.let {
            it.setAlign(currentAlign)
            listAdapter.invalidateItem(it)
        }

        setAlign(currentAlign)
        // The new alignment is also stored in uiStateText, even when no layer is cached.
        uiStateText.setTextAlignment(currentAlign)
    }

    // region DOCS
    /**
     * Apply the given text-alignment to the current text layer.
     *
     * @param align the new [Paint.Align] to set the text layer to.
     */
    // endregion
    open fun setAlign(align: Paint.Align) {
        currentTextLayerSettings?.stickerConfig?.align = align
        // refreshConfig follows the in-place change of the config's align field.
        currentTextLayerSettings?.refreshConfig()
    }

    // region DOCS
    /**
     * Open the text sub-tool
     */
    // endregion
    open fun openTextEdit() {
        menuState.openSubTool("imgly_tool_text")
    }

    // region DOCS
    /**
     * Open the text sub-tool and start a new input mode.
     */
    // endregion
    open fun openAddNewText() {
        saveLocalState()
        // Clearing the selection before opening the text sub-tool is what starts input for a new
        // text instead of editing the current one.
        layerSettings.selected = null
        menuState.openSubTool("imgly_tool_text")
    }

    // region DOCS
    /**
     * Open the text color option to change color of the selected text
     */
    // endregion
    open fun selectColor() {
        saveLocalState()
        menuState.openSubTool("imgly_tool_text_foreground_color")
    }

    // region DOCS
    /**
     * Open the text background color option to change color of the selected text
     */
    // endregion
    open fun selectBackgroundColor() {
        saveLocalState()
        menuState.openSubTool("imgly_tool_text_background_color")
    }

    // region DOCS
    /**
     * Select the font for the current text.
     */
    // endregion
    open fun selectFont() {
        saveLocalState()
        menuState.openSubTool("imgly_tool_text_font")
    }
    // endregion

    // region Overrides

    // region DOCS
    /**
     * You can create your own Option tool item an implement the logic.
     *
     * @return the list of options.
     */
    // endregion
    open fun createOptionList(): ArrayList<OptionItem> {
        // Mutates the items of the configured list in place and returns that same list; an item
        // whose type does not match its id is skipped by the safe cast.
        val optionList = uiConfigText.optionList
        for (item in optionList) {
            when (item.id) {
                OPTION_COLOR -> {
                    (item as? TextStickerColorOption)?.setColor(currentColor)
                }

                OPTION_BG_COLOR -> {
                    (item as? TextStickerColorOption)?.setColor(currentBackgroundColor)
                }

                OPTION_ALIGN -> {
                    (item as? TextStickerAlignOption)?.setAlign(currentAlign)
                }
            }
        }
        return optionList
    }

    // region DOCS
    /**
     * You can create your own Option tool item an implement the logic.
     *
     * @return the list of quick options.
     */
    // endregion
    open fun createQuickOptionList(): ArrayList<OptionItem> {
        return uiConfigText.quickOptionsList
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // The selection is captured once here; later changes reach this field only through
        // refresh.
        currentTextLayerSettings = currentTextLayerSettingsChecked

        // let is called without a safe call, so the block also runs when there is no layer and
        // every value falls back to LEFT or the configured defaults.
        currentTextLayerSettings?.stickerConfig.let {
            currentAlign = it?.align ?: Paint.Align.LEFT
            currentColor = it?.color ?: uiConfigText.defaultTextColor
            currentBackgroundColor = it?.backgroundColor ?: uiConfigText.defaultTextBackgroundColor
        }

        // Built after the current values are seeded, so the items start out showing them.
        val mOptionList = createOptionList()
        mOptionList.forEach { item ->
            if (item is TextStickerOption) {
                when (item.id) {
                    OPTION_COLOR -> {
                        textColorOption = item as? TextStickerColorOption
                    }

                    OPTION_BG_COLOR -> {
                        textBackgroundColorOption = item as? TextStickerColorOption
                    }

                    OPTION_ALIGN -> {
                        textAlignOption = (item as? TextStickerAlignOption)
                    }
                }
            }
        }

        listAdapter = DataSourceListAdapter()
        listAdapter.setData(mOptionList)
        listAdapter.setOnItemClickListener(this)
        // The main list view comes from the core UI resources and the quick list view from this
        // module's resources.
        optionsListView = panelView.findViewById(ly.img.android.pesdk.ui.R.id.optionList)
        optionsListView.setAdapter(listAdapter)

        quickOptionListView = panelView.findViewById(R.id.quickOptionList)
        quickListAdapter = DataSourceListAdapter()
        quickOptionList = createQuickOptionList()
        quickListAdapter.setData(quickOptionList)
        quickListAdapter.setOnItemClickListener(this)
        quickOptionListView.setAdapter(quickListAdapter)
    }
    // endregion

    @OnEvent("EditorShowState.LAYER_TOUCH_END", triggerDelay = 30)
    override fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
        // Saves only when this panel's own class, which for a subclass is the subclass, is the
        // currently shown panel.
        if (menuState.currentPanelData.panelClass == this::class.java) {
            saveLocalState()
        }
    }

    /**
     * Redraws the color, background color and align items from the cached layer's config; does
     * nothing when no layer is cached.
     */
    @OnEvent("TextLayerSettings.CONFIG")
    open fun updateUi() {
        currentTextLayerSettings?.stickerConfig.let { config ->
            if (config != null) {
                textColorOption?.let {
                    it.setColor(config.color)
                    listAdapter.invalidateItem(it)
                }
                textBackgroundColorOption?.let {
                    it.setColor(config.backgroundColor)
                    listAdapter.invalidateItem(it)
                }
                textAlignOption?.let {
                    it.setAlign(config.align)
                    listAdapter.invalidateItem(it)
                }
            }
        }
    }

    /**
     * Both lists fade in and slide up from their own height to 0 over 300 ms; a list 120 px tall
     * starts 120 px below its place.
     */
    override fun createShowAnimator(panelView: View): Animator {
        val animSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),

                ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.height.toFloat(), 0f)
            )

            addListener(SetHardwareAnimatedViews(optionsListView, quickOptionListView))
            duration = 300
        }

        return animSet
    }

    /**
     * The whole panel fades out and slides down by the options list height over 300 ms.
     */
    override fun createExitAnimator(panelView: View): Animator {
        val animSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, optionsListView.height.toFloat())
            )

            addListener(SetHardwareAnimatedViews(panelView))
            duration = 300
        }

        return animSet
    }

    override fun refresh() {
        // Re-reads the selection before redrawing, so a new selection is picked up here.
        currentTextLayerSettings = currentTextLayerSettingsChecked
        updateUi()
    }

    override fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
        // The layer leaves edit mode before the base class detaches the panel.
        currentTextLayerSettings?.isInEditMode = false
        return super.onBeforeDetach(panelView, revertChanges)
    }

    override fun onDetached() {
        currentTextLayerSettings = null
    }

    /**
     * Only LayerListSettings takes part in this panel's local history.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(LayerListSettings::class.java)
    }

    /**
     * Ids without a matching case are ignored.
     */
    override fun onItemClick(entity: OptionItem) {
        when (entity.id) {
            OPTION_ADD -> openAddNewText()
            OPTION_EDIT -> openTextEdit()
            OPTION_FLIP_H -> flipSticker(false)
            OPTION_FLIP_V -> flipSticker(true)
            OPTION_COLOR -> selectColor()
            OPTION_FONT -> selectFont()
            OPTION_BG_COLOR -> selectBackgroundColor()
            OPTION_ALIGN -> toggleAlign()
            OPTION_TO_FRONT -> bringStickerToFront()
            OPTION_UNDO -> undoLocalState()
            OPTION_REDO -> redoLocalState()
            OPTION_DELETE -> deleteSticker()
            OPTION_DURATION -> selectDuration()
            OPTION_STRAIGHTEN -> straightenSticker()
        }
    }

    /**
     * doInitCall = false keeps this from running at registration; it only acts while attached,
     * saving state before opening the text sub-tool.
     */
    @OnEvent("EditorShowState.LAYER_DOUBLE_TAPPED", doInitCall = false)
    open fun onDoubleTapped() {
        if (isAttached()) {
            saveEndState()
            openTextEdit()
        }
    }

    @OnEvent(
        "UiStateMenu.TOOL_STACK_CHANGED",
        triggerDelay = 30
    )
    override fun changeQuickOptionVisibility(menuState: UiStateMenu) {
        // Shown only while this panel is the current tool; INVISIBLE keeps the list's layout
        // space.
        quickOptionListView.visibility = if (menuState.currentTool === this) View.VISIBLE else View.INVISIBLE
    }

    @OnEvent(
        "HistoryState.UNDO",
        "HistoryState.REDO",
        "HistoryState.HISTORY_CREATED"
    )
    /**
     * Undo is enabled when hasUndoState(1) is true and redo when hasRedoState(1) is true; every
     * ToggleOption is redrawn, including ones of other ids.
     */
    override fun onHistoryChanged(historyState: HistoryState) {
        quickOptionList.forEach {
            if (it is ToggleOption) {
                if (it.id == OPTION_REDO || it.id == OPTION_UNDO) {
                    it.isEnabled = (
                        (it.id == OPTION_REDO && historyState.hasRedoState(1))
                                || (it.id == OPTION_UNDO && historyState.hasUndoState(1))
                    )
                }
                quickListAdapter.invalidateItem(it)
            }
        }
    }

    @OnEvent(
        "LayerListSettings.LAYER_LIST",
        "LayerListSettings.SELECTED_LAYER"
    )
    open fun onLayerOrderChange() {
        quickOptionList.forEach {
            if (it is ToggleOption) {
                if (it.id == OPTION_TO_FRONT) {
                    // Bring-to-front is disabled when the selected layer is already at the top.
                    it.isEnabled = !layerSettings.isLayerAtTop(layerSettings.selected)
                }
                quickListAdapter.invalidateItem(it)
            }
        }
    }
    // endregion

    companion object {
        /**
         * Ids are compared with item.id in the handlers above; declaration order differs from
         * value order, as the flips are 6 and 7 while font is 2.
         */
        const val OPTION_ADD = 0
        const val OPTION_EDIT = 1
        const val OPTION_FLIP_H = 6
        const val OPTION_FLIP_V = 7
        const val OPTION_FONT = 2
        const val OPTION_COLOR = 3
        const val OPTION_BG_COLOR = 4
        const val OPTION_ALIGN = 5
        const val OPTION_TO_FRONT = 8
        const val OPTION_DELETE = 9
        const val OPTION_STRAIGHTEN = 10

        const val OPTION_UNDO = 11
        const val OPTION_REDO = 12

        const val OPTION_DURATION = 13

        private val LAYOUT = R.layout.imgly_panel_tool_text_option

        /**
         * String id under which this panel is known as a tool.
         */
        const val TOOL_ID = "imgly_tool_text_options"
    }
}

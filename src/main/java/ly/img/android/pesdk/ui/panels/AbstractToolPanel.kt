package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * The panel of one editor tool. It is attached to its view while the tool is open; a licensed
 * tool ([feature]) can be used only with its feature.
 */
abstract class AbstractToolPanel(val stateHandler: StateHandler) {

    private var panelView: View? = null

    /** The licensed feature of this tool, or null for a tool that needs none. */
    open fun feature(): Feature? = null

    open val isCancelable: Boolean = true

    /** True when this tool may be used under the app's licence. */
    fun isAllowed(): Boolean = feature()?.let { stateHandler.hasFeature(it) } ?: true

    open fun isAcceptable(): Boolean = true

    fun isAttached(): Boolean = panelView != null

    abstract fun getLayoutResource(): Int

    /** The settings whose changes this tool records for undo. */
    open fun getHistorySettings(): Array<out Class<out Settings<*>>> = arrayOf()

    /** The history level this tool's changes are recorded in (0 is the editor's own). */
    open fun getHistoryLevel(): Int = 1

    /** The quick options a panel shows ([attachQuickOptions]; undo and redo unless it hands in its own), its adapter and list. */
    private var quickOptionList: List<OptionItem> = listOf()
    private val quickListAdapter by lazy { DataSourceListAdapter() }
    private var quickOptionListView: HorizontalListView? = null

    /** Shows [options] in the panel's quick-option list [listId]. */
    protected fun attachQuickOptions(
        panelView: View,
        options: List<OptionItem> = historyOptions,
        listId: Int = R.id.quickOptionList
    ) {
        quickOptionList = options
        quickListAdapter.setData(options)
        quickOptionListView = (panelView.findViewById<View>(listId) as HorizontalListView).also {
            it.adapter = quickListAdapter
        }
    }

    private val historyOptions by lazy {
        arrayListOf(
            HistoryOption(OPTION_UNDO, R.drawable.imgly_icon_undo, false),
            HistoryOption(OPTION_REDO, R.drawable.imgly_icon_redo, false)
        )
    }

    /** Draws the quick options again after one of them changed. */
    protected fun invalidateQuickOptions() {
        quickListAdapter.notifyDataSetChanged()
    }

    /** Undo and redo are enabled while this tool's history has a step back or forward. */
    open fun onHistoryChanged(historyState: HistoryState) {
        quickOptionList.forEach {
            if (it is HistoryOption) {
                it.isEnabled = (it.id == OPTION_UNDO && historyState.hasUndoState(getHistoryLevel()))
                        || (it.id == OPTION_REDO && historyState.hasRedoState(getHistoryLevel()))
            }
        }
        invalidateQuickOptions()
    }

    /** The quick options show only while this is the open tool. */
    open fun changeQuickOptionVisibility(menuState: UiStateMenu) {
        quickOptionListView?.visibility = if (menuState.currentTool === this) View.VISIBLE else View.INVISIBLE
    }

    /** A touch of the image (a layer's move, a stroke), ended while this tool is open, is a step of its history. */
    open fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
        if (menuState.currentTool === this) saveLocalState()
    }

    /** Called when the panel's view is there, before the panel is attached to it. */
    open fun preAttach(context: Context?, view: View) {}

    /** Attaches the panel to its view, then lets it take the editor's events: its init calls find it set up. */
    fun attach(context: Context, panelView: View) {
        onAttached(context, panelView)
        stateHandler.registerSettingsEventListener(this)
    }

    open fun onAttached(context: Context, panelView: View) {
        preAttach(context, panelView)
        this.panelView = panelView
        attachedContext = context
    }

    /** Called before the panel's view goes; returns the time (ms) its exit takes. */
    open fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
        stateHandler.unregisterSettingsEventListener(this)
        return 0
    }

    abstract fun onDetached()

    open fun onDetach() {
        this.panelView = null
        quickOptionListView = null
        onDetached()
    }

    /** Tells the editor how many pixels of the stage this panel covers. */
    fun updateStageOverlapping(pixels: Int) {
        stateHandler[ly.img.android.pesdk.backend.model.state.EditorShowState::class].updateStageOverlapping(pixels)
    }

    private var attachedContext: Context? = null

    /** The editor activity this panel is shown in. */
    fun getActivity(): ImgLyActivity = attachedContext as? ImgLyActivity
        ?: throw IllegalStateException("The panel is not attached to an editor")

    fun getSupportFragmentManager(): FragmentManager = getActivity().supportFragmentManager

    /** Marks a step of this tool that undo could go back to; this build keeps no undo history. */
    fun saveLocalState() {}

    /** Marks the end of this tool's steps in the editor's history; this build keeps no undo history. */
    fun saveEndState() {}

    /** Goes one step back in this tool's history, which this build does not keep: there is none to go to. */
    fun undoLocalState() {}

    fun redoLocalState() {}

    /** Shows the state of the models again, such as after another layer was selected. */
    open fun refresh() {}

    open fun createShowAnimator(panelView: View): Animator? = AnimatorSet()

    open fun createExitAnimator(panelView: View): Animator? = AnimatorSet()

    /** Told when the editor kept this panel open (such as on a back press); [isCancel] says whether it was to be cancelled. */
    open fun onDetachPrevented(isCancel: Boolean?) {}

    companion object {
        /** The ids of the undo and redo quick options. */
        private const val OPTION_UNDO = 0
        private const val OPTION_REDO = 1
    }
}

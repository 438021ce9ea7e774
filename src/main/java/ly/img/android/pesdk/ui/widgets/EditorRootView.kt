package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer

/** The editor's root view: while an export runs it keeps the touches from the tools below it. */
class EditorRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImgLyUIRelativeContainer(context, attrs, defStyleAttr) {

    private var isBusy = false

    fun onExportStateChanged(progressState: ProgressState) {
        isBusy = progressState.isExportRunning
    }

    /** [ProgressState] reports no loading of its own; the busy state follows the export. */
    fun onLoadingDataStateChanged(progressState: ProgressState) {
        isBusy = progressState.isExportRunning
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = isBusy || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean = isBusy || super.onTouchEvent(event)
}

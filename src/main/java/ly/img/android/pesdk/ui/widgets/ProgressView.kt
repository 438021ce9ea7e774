/*
 * A spinner that starts hidden and, while attached, listens to the editor's state so that it shows
 * only while ProgressState reports a running export.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/** The editor's busy indicator: shown while an export runs. */
class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    private var stateHandler: StateHandler? = null

    init {
        visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach ties the export events to the time the
        // view is in a window.
        stateHandler = StateHandler.findInViewContext(context).also { it.registerSettingsEventListener(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler?.unregisterSettingsEventListener(this)
        stateHandler = null
    }

    fun onExportStateChanged(progressState: ProgressState) {
        visibility = if (progressState.isExportRunning) VISIBLE else GONE
    }

    /** The export reports no share done, so the indicator keeps turning while it runs. */
    fun onExportProgressChanged(progressState: ProgressState) {
        // Each progress report also sets the visibility again, so a progress report alone is
        // enough to show or hide the spinner.
        onExportStateChanged(progressState)
    }
}

/*
 * Tracks whether an export runs and holds its progress callback. Both notify methods update the
 * flag before dispatching their event, so listeners of EXPORT_START or EXPORT_FINISH already read
 * the new value.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/** Whether an export runs, for the progress views. */
open class ProgressState : ImglyState() {

    /** Told the export's progress, 0 to 1. */
    fun interface OnResultSaveProgress {
        fun onProgress(progress: Float)
    }

    var onResultSaveProgressCallback: OnResultSaveProgress? = null

    var isExportRunning: Boolean = false
        private set

    fun notifyExportStart() {
        isExportRunning = true
        dispatchEvent(Event.EXPORT_START)
    }

    fun notifyExportFinish() {
        isExportRunning = false
        // Cleared at each finish, so a later export reports no progress unless a callback is set
        // again.
        onResultSaveProgressCallback = null
        dispatchEvent(Event.EXPORT_FINISH)
    }

    @ImglyEvents
    object Event {
        private const val CLASS = "ProgressState"
        const val EXPORT_START = "$CLASS.EXPORT_START"
        const val EXPORT_FINISH = "$CLASS.EXPORT_FINISH"
    }
}

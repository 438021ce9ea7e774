/*
 * Maps the trim-result states reported by TrimmerResultObserver onto the trimmer fragment's views.
 * Progress shows the wait dialog with a loading text. Failure hides the dialog and shows any
 * message. Success hands the ranges and track data to the fragment's action callback.
 */
package com.fenriro.sdk.veui.ui.trimmer

import android.content.Context
import android.view.View
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.TrimmerResultObserver

internal class FragmentTrimmerResultObserver(
    private val fragment: VideoTrimmerFragment,
    context: Context,
    minDuration: Long,
    maxDuration: Long
) : TrimmerResultObserver(context, minDuration, maxDuration) {
    override fun doOnProgress() {
        fragment.binding.apply {
            trimmerWaitDialog.visibility = View.VISIBLE
            trimmerWaitDialog.setText(R.string.alert_loading)
        }
    }

    override fun doOnFailure(failure: TrimmerResultObserver.Failure) {
        fragment.binding.trimmerWaitDialog.visibility = View.GONE

        // A failure with a null message only hides the dialog, and no snackbar is shown.
        failure.message?.let { message ->
            fragment.binding.trimmerParentView.showSnackbar(message)
        }
    }

    /**
     * The wait dialog is not touched here, and nothing happens if actionCallback is null.
     */
    override fun doOnSuccess(success: VideoTrimmerViewModel.TrimmerResult.Success) {
        fragment.actionCallback?.onTrimmerOpenEditor(
            success.videoRecordRanges,
            success.trackData
        )
    }
}

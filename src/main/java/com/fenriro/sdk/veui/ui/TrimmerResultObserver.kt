/*
 * Turns trimmer results delivered to this lifecycle Observer inside Event wrappers into three
 * overridable hooks: success, progress and failure. Before its hook runs, a failure is mapped by
 * exception type to a user-facing message built from string resources, using the duration limits
 * passed at construction. Every hook is empty by default, so subclasses override only what they
 * need.
 */
package com.fenriro.sdk.veui.ui

import android.content.Context
import androidx.lifecycle.Observer
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.InvalidTrimmerDurationException
import com.fenriro.sdk.veui.data.NoSpaceLeftException
import com.fenriro.sdk.veui.data.StoppedTrimmerTaskException
import com.fenriro.sdk.veui.ui.trimmer.VideoTrimmerViewModel
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

internal open class TrimmerResultObserver(
    context: Context,
    private val minVideoDurationMs: Long,
    private val maxVideoDurationMs: Long
) : Observer<Event<VideoTrimmerViewModel.TrimmerResult>?> {

    /**
     * Held weakly so the observer does not keep the context alive; once the context is collected,
     * every message resolves to null.
     */
    private val contextWrapper = WeakReference(context)

    private fun parseFailureException(exception: Exception? = null): Failure =
        when (exception) {
            is NoSpaceLeftException -> {
                Failure(contextWrapper.get()?.getString(R.string.err_no_space_left))
            }
            is InvalidTrimmerDurationException -> {
                // toSeconds truncates, so 3500 ms is shown as 3 seconds.
                val minSec = TimeUnit.MILLISECONDS.toSeconds(minVideoDurationMs)
                val maxSec = TimeUnit.MILLISECONDS.toSeconds(maxVideoDurationMs)
                Failure(
                    contextWrapper.get()?.getString(R.string.err_trimmer_invalid_duration, minSec, maxSec)
                )
            }
            is StoppedTrimmerTaskException -> Failure(null)
            else -> Failure(contextWrapper.get()?.getString(R.string.err_trimmer_internal))
        }

    /**
     * Called when trimming of video finished successfully
     */
    open fun doOnSuccess(success: VideoTrimmerViewModel.TrimmerResult.Success) {
    }

    /**
     * Called if trimming of video is failed on some reason
     */
    open fun doOnFailure(failure: Failure) {
    }

    /**
     * Called when trimming process is started
     */
    open fun doOnProgress() {
    }

    override fun onChanged(trimmerResult: Event<VideoTrimmerViewModel.TrimmerResult>?) {
        // A null event or null content falls to the empty branch, and no hook runs.
        when (val it = trimmerResult?.contentIfNotHandled) {
            is VideoTrimmerViewModel.TrimmerResult.Success -> doOnSuccess(it)
            is VideoTrimmerViewModel.TrimmerResult.Progress -> doOnProgress()
            is VideoTrimmerViewModel.TrimmerResult.Failure -> doOnFailure(parseFailureException(it.reason))
            else -> {}
        }
    }

    data class Failure(val message: String?)
}

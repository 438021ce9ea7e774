/*
 * Retry callback that reruns the fragment's observeTrimResult when invoked.
 */
package com.fenriro.sdk.veui.ui.trimmer

private class ResetDialogTrimResultRetryAction(
    private val receiver: VideoTrimmerFragment
) : () -> Unit {
    override fun invoke() {
        receiver.observeTrimResult()
    }
}

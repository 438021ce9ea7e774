/*
 * Callback that re-subscribes the fragment to trim results when invoked.
 */
package com.fenriro.sdk.veui.ui.trimmer

private class ResetDialogTrimResultAction(
    private val receiver: VideoTrimmerFragment
) : () -> Unit {
    override fun invoke() {
        receiver.observeTrimResult()
    }
}

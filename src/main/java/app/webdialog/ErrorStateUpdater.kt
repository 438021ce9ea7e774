/*
 * Writes a message and an error flag into two shared refs, which LoadStateWebViewClient reads when
 * the page finishes.
 */
package app.webdialog

import kotlin.jvm.internal.Ref

class ErrorStateUpdater(
        private val errorMessage: Ref.ObjectRef<String>,
        private val loadingState: Ref.BooleanRef
) : (String, Boolean) -> Unit {
    override fun invoke(msg: String, showError: Boolean) {
        errorMessage.element = msg
        loadingState.element = showError
    }
}

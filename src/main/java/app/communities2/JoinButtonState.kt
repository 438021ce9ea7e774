/*
 * Models the join action: Hidden shows none, and WithButton holds three optional click callbacks
 * that each default to null.
 */
package app.communities2

sealed interface JoinButtonState {
    object Hidden : JoinButtonState

    data class WithButton(
        val onJoinClick: ((Int, String) -> Unit)? = null,
        val onRequestToJoinClick: ((Int, String) -> Unit)? = null,
        val onCancelRequestClick: ((Int, String) -> Unit)? = null,
    ) : JoinButtonState
}

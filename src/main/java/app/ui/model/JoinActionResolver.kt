package app.ui.model

interface JoinActionResolver {
    /**
     * Resolver identity is checked before joiningType, so CancelStateResolver gives CANCEL even
     * for a closed community.
     */
    fun resolve(joiningType: JoiningKindUi): JoinAction =
        when {
            this == CancelStateResolver -> JoinAction.CANCEL
            this == UnknownStateResolver -> JoinAction.UNKNOWN
            joiningType is JoiningKindUi.ClosedKindUi -> JoinAction.REQUEST_JOIN
            else -> JoinAction.JOIN
        }

    // Closed -> request_join, anything else -> join
    object IdleResolver : JoinActionResolver

    // Always resolves to cancel
    object CancelStateResolver : JoinActionResolver

    // Closed -> request_join, anything else -> join
    object MemberResolver : JoinActionResolver

    // Always resolves to unknown
    object UnknownStateResolver : JoinActionResolver

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}

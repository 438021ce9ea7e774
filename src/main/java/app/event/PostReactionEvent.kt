package app.event

/**
 * These are payload-free objects. Each reaction is one shared instance compared by identity.
 */
sealed class PostReactionEvent {
    object Like : PostReactionEvent()
    object Unlike : PostReactionEvent()
    object Share : PostReactionEvent()
    /** No reaction: what the pixel tracker sends after a start or stop, which its collector ignores. */
    object None : PostReactionEvent()
}

package app.event

/**
 * These are payload-free objects. Each reaction is one shared instance compared by identity.
 */
sealed class PostReactionEvent {
    object Like : PostReactionEvent()
    object Unlike : PostReactionEvent()
    object Share : PostReactionEvent()
}

package app.post.interactor

// Default error handler that ignores the message.
object NoOpStringListener : (String) -> Unit {
    /**
     * This is a singleton object that discards the message, just like NoOpStringCallback.
     */
    override fun invoke(message: String) {
    }
}

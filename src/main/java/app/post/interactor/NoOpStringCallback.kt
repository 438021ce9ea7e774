package app.post.interactor

// Default error handler that ignores the message.
object NoOpStringCallback : (String) -> Unit {
    /**
     * As an object, one shared instance serves every caller.
     */
    override fun invoke(message: String) {
    }
}

/*
 * Turns any Throwable into a plain Exception holding it as cause.
 */
package app.post.network

object WrapAddPostCommentException : (Throwable) -> Exception {
    override fun invoke(e: Throwable) = Exception(e)
}

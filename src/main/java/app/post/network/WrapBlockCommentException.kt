/*
 * Turns any Throwable into a plain Exception holding it as cause.
 */
package app.post.network

object WrapBlockCommentException : (Throwable) -> Exception {
    override fun invoke(e: Throwable) = Exception(e)
}

/*
 * Converts any Throwable into a plain Exception that keeps it as the cause; WRAPPER holds one
 * shared instance.
 */
package app.post.network

internal class ThrowableWrapperForGetPostComments :
    (Throwable) -> Exception {

    override fun invoke(p1: Throwable) = Exception(p1)

    companion object {
        val WRAPPER = ThrowableWrapperForGetPostComments()
    }
}

/*
 * Named function object that forwards each invocation to the wrapped click lambda.
 */
package app.feedpost.video

class DelegatingAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}

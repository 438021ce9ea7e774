/*
 * Do-nothing function object, CommunityUIState's default onRetry handler.
 */
package app.community

object NoOpCallback : () -> Unit {
    override fun invoke() {

    }
}

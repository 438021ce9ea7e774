/*
 * Do-nothing function object, TopBarModel's default gain-button handler.
 */
package app.community

object EmptyGainCallback : () -> Unit {
    override fun invoke() {

    }
}

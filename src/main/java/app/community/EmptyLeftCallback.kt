/*
 * Do-nothing function object, TopBarModel's default left-button handler.
 */
package app.community

object EmptyLeftCallback : () -> Unit {
    override fun invoke() {

    }
}

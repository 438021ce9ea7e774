/*
 * Do-nothing function object, TopBarModel's default right-button handler.
 */
package app.community

object EmptyRightCallback : () -> Unit {
    override fun invoke() {

    }
}

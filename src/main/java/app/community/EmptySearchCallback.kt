/*
 * Do-nothing function object, TopBarModel's default search-button handler.
 */
package app.community

object EmptySearchCallback : () -> Unit {
    override fun invoke() {

    }
}

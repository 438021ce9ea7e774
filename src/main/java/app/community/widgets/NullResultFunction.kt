/*
 * A shared one-argument function that ignores its input and returns null.
 */
package app.community.widgets

class NullResultFunction : (Any?) -> Any? {
    override fun invoke(p1: Any?) = null

    companion object {
        val instance = NullResultFunction()
    }
}

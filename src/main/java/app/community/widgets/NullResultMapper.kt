/*
 * Function object that ignores its argument and always returns null.
 */
package app.community.widgets

object NullResultMapper : (Any?) -> Any? {

    override fun invoke(value: Any?) = null
}

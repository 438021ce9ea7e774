/*
 * Like NullResultMapper, it discards any input and returns null.
 */
package app.community.widgets

object NullResultSelector : (Any?) -> Any? {

    override fun invoke(value: Any?) = null
}

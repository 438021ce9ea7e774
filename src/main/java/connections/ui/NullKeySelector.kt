/*
 * Maps any item, including null, to a null content type.
 */
package connections.ui

object NullKeySelector : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}

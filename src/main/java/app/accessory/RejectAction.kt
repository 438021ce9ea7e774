/*
 * Zero-argument click handler that calls the reject callback with stored id, aliasId and position.
 */
package app.accessory

class RejectAction(
    private val position: Int,
    private val id: String,
    private val aliasId: String,
    private val callback: ((username: String, userId: String, position: Int) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        callback!!(id, aliasId, position)
    }
}

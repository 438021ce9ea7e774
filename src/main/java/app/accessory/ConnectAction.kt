/*
 * Zero-argument click handler forwarding stored id, aliasId and position to the connect callback,
 * skipping null callbacks.
 */
package app.accessory

class ConnectAction(
    private val position: Int,
    private val id: String,
    private val aliasId: String,
    private val callback: ((username: String, aliasId: String, position: Int) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        callback?.let { it(id, aliasId, position) }
    }
}

/*
 * A plain holder for a design element's nullable id, type and params.
 */
package compose.layout

data class DesignElement(
    val id: String?,
    val type: String?,
    val params: Any?
)

/*
 * Compose modifier element that exposes the MeasurableNode it carries.
 */
package layout.measure

import androidx.compose.ui.Modifier

interface NodeHolder : Modifier.Element {
    val node: MeasurableNode
}

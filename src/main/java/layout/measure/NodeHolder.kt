package layout.measure

import layout.modifier.Modifier

/**
 * A modifier element that exposes the MeasurableNode it carries.
 */
interface NodeHolder : Modifier.Element {
    val node: MeasurableNode
}

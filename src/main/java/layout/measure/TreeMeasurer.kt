/*
 * Runs a guarded pass over the root LayoutNode. The cache supplies entries, each chosen entry is
 * hit-tested into a reusable pending vector, and the hits are recorded on the pointer handler. The
 * handler's result and a change check are then packed into an Int. The measuring flag turns
 * measure and reset into no-ops while a pass is running.
 */
package layout.measure

import layout.geometry.NodeSentinel
import androidx.compose.ui.node.LayoutNode
import androidx.compose.runtime.collection.MutableVector
import layout.node.NodeWrapper

class TreeMeasurer(val root: LayoutNode) {
    val pointerHandler = PointerHandler(root.nodes.inner)
    val cache = MeasureCache()
    /**
     * This scratch vector is shared by all entries and is cleared after each record call, so hits
     * never carry over to the next entry.
     */
    val pendingNodes = MutableVector<NodeWrapper>()
    var measuring = false

    fun measure(
        calculation: Constraints,
        positionCalculator: PositionCalculator,
        onLookaheadFailure: Boolean
    ): Int {
        // A nested call returns 0, which means neither handled nor changed.
        if (measuring) return 0
        try {
            measuring = true
            val scope = cache.measure(calculation, positionCalculator)
            val nodes = scope.entries
            // With no active entry every entry is hit-tested
            val noneActive = !nodes.values.any { it.active || it.wasActive }
            for (entry in nodes.values) {
                // When some entry is active, an entry is hit-tested only if q_2.c accepts it.
                if (!noneActive && !androidx.lifecycle.q_2.c(entry)) continue
                root.hitTest(
                    entry.layoutId, pendingNodes, entry.state == 1,
                    true
                )
                if (pendingNodes.isNotEmpty()) {
                    pointerHandler.record(pendingNodes, entry.node)
                    pendingNodes.clear()
                }
            }
            pointerHandler.holder.release()
            val handled = pointerHandler.handle(scope, onLookaheadFailure)
            // Changes are checked only when the scope is not valid, so a valid scope always leaves
            // bit 1 clear.
            val anyChanged = !scope.isValid &&
                nodes.values.any {
                    !NodeSentinel.matches(androidx.lifecycle.q_2.g(it, true), NodeSentinel.zero) && it.isConsumed()
                }
            // Bit 0: handled, bit 1: some entry changed
            return (if (anyChanged) 2 else 0) or (if (handled) 1 else 0)
        } finally {
            // Because this runs even when the pass throws, an exception cannot leave measure and
            // reset locked out.
            measuring = false
        }
    }

    fun reset() {
        // The cache and holder are left alone while a pass is running.
        if (measuring) return
        cache.entries.clear()
        val holder = pointerHandler.holder
        val vector = holder.vector
        vector.forEach { it.detach() }
        vector.clear()
    }
}

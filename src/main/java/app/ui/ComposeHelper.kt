package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

object ComposeHelper {

    /**
     * Returns the node's configuration; when the node has a child carrying
     * semantics (kind flag 8) and its own configuration's `c` flag is unset,
     * returns a copy merged with that child's (recursively merged) configuration.
     * Existing entries win; accessibility actions fill in a missing label or action.
     */
    @JvmStatic
    fun mergeSemantics(node: x2.g1_2): b3.k_2 {
        val originalConfig = node.r()
        var child = node.i().e
        var found: c2.h_2.c_2? = null
        // Only walk the children when some of them carry semantics
        if (child != null && (child.c and 8) != 0) {
            while (child != null) {
                // Takes the first child whose b flag has bit 8 set and ignores the rest.
                if ((child.b and 8) != 0) {
                    found = child
                    break
                }
                child = child.e
            }
        }
        // A match that is not an x2.g1_2 counts as no child, so the original configuration is
        // returned.
        val core = found as? x2.g1_2

        return if (core == null || originalConfig.c) {
            originalConfig
        } else {
            // Builds a new configuration so the node's own one is never modified.
            val merged = b3.k_2()
            merged.b = originalConfig.b
            merged.c = originalConfig.c
            merged.a.putAll(originalConfig.a)

            // Recursion stops at a node with no matching child or with its c flag set.
            val peer = mergeSemantics(core)
            if (peer.b) {
                merged.b = true
            }
            if (peer.c) {
                merged.c = true
            }
            // For a key already present, the node's own value wins.
            for ((rKey, rValue) in peer.a) {
                if (!merged.a.containsKey(rKey)) {
                    merged.a[rKey] = rValue
                } else if (rValue is b3.a_2<*>) {
                    val castLhs = merged.a[rKey] as b3.a_2<*>
                    merged.a[rKey] = b3.a_2(
                        castLhs.a ?: rValue.a,
                        castLhs.b ?: rValue.b,
                    )
                }
            }
            merged
        }
    }

    @JvmStatic
    fun createJob(): kotlinx.coroutines.h2_2 = kotlinx.coroutines.h2_2(null)

    /**
     * A generic function to convert a time value from one unit to another.
     *
     * @param time The time value to be converted.
     * @param sourceUnit The time unit of the original value.
     * @param targetUnit The desired time unit for the result.
     * @return The equivalent time value in the target unit.
     */
    @JvmStatic
    fun convertTimeUnit(
        time: Long,
        sourceUnit: d20.c_2, // Specify the source unit
        targetUnit: d20.c_2  // Specify the target unit
    ): Long {
        return targetUnit.a.convert(
            time,
            sourceUnit.a
        )
    }

    @Composable
    @JvmStatic
    fun rememberScrollController(consumeScrollDelta: (Float) -> Float): ScrollController {
        val state = a1.u_2.i(consumeScrollDelta)
        // The controller is created once but reads through state on every delta, so it does not
        // keep the first lambda.
        return remember {
            ResourceProvider(ScrollDeltaMapper(state))
        }
    }
}

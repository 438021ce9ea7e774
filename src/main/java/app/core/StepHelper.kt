/*
 * Combines an ActionListener that destroys a Step with static helpers that read typed values from
 * a ConfigReader, measure content at its maximum intrinsic width, append an event to a tag and
 * name a sign-in step.
 */
package app.core

import androidx.compose.ui.modifier.EmptyMap
import com.moengage.inapp.internal.ActionHandler
import events.Step
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import layout.MeasureScope
import listeners.ActionListener
import modifiers.IntrinsicSizeNode
import modifiers.PlaceableWrapper
import unit.Constraints
import kotlinx.coroutines.flow.collect

class StepHelper(index: Int, eventTime: Step.EventInfo, flag: Boolean) : ActionListener {
    override fun invoke(handler: Any?) {
        (handler as Step).onDestroy()
    }

    companion object {
        /**
         * These getters cast without checks: a missing list gives null and a missing count gives
         * -1, while a stored value of the wrong type throws ClassCastException.
         */
        @JvmStatic
        fun getList(reader: ConfigReader): List<*>? = reader.getOrDefault(ConfigReader.KEY_LIST, null) as List<*>?
        @JvmStatic
        fun getCountOrDefault(reader: ConfigReader): Int = reader.getOrDefault(ConfigReader.KEY_COUNT, -1) as Int
        /**
         * With no default, a missing value makes the cast to Int throw.
         */
        @JvmStatic
        fun getInt(reader: ConfigReader): Int = reader.get(ConfigReader.KEY_INT) as Int
        @JvmStatic
        fun getIntOrDefault(default: Int, reader: ConfigReader): Int = reader.getOrDefault(ConfigReader.KEY_DEFAULT, default) as Int

        @JvmStatic
        fun measureWithMaxIntrinsicWidth(
            node: IntrinsicSizeNode,
            layoutScope: MeasureScope,
            measurable: Measurable,
            constraints: Long
        ): MeasureResult {
            // The maximum intrinsic width is computed and the node released before measuring. The
            // child is then measured with constraints fixed from the original constraints and that
            // width.
            val contentConstraints = node.maxIntrinsicWidth(layoutScope, measurable, constraints)
            node.release()
            val placeable = measurable.measure(Constraints.fixed(constraints, contentConstraints))
            // The layout takes the placeable's own size and an empty alignment-line map, with a
            // wrapper that places it.
            return layoutScope.layout(
                placeable.width,
                placeable.height,
                EmptyMap,
                PlaceableWrapper(placeable)
            )
        }

        @JvmStatic
        fun appendTag(trackEvents: ActionHandler, sb: StringBuilder, event: String) {
            // The tag goes first, with no separator before the event.
            sb.append(trackEvents.tag)
            sb.append(event)
        }

        @JvmStatic
        fun describeStep(step: Int): String {
            // Steps 1 to 3 give VALIDATE_EMAIL, SIGN_IN_PASSWORD and SIGNUP_WITHOUT_AUTH; any
            // other step gives the text "null".
            return when (step) {
                1 -> "VALIDATE_EMAIL"
                2 -> "SIGN_IN_PASSWORD"
                3 -> "SIGNUP_WITHOUT_AUTH"
                else -> "null"
            }
        }
    }
}

package app.feedpost

import app.ui.model.KebabAction
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * A property reference to KebabAction.value whose get casts the receiver to KebabAction, so other
 * receivers throw ClassCastException.
 */
class ValueProperty : PropertyReference1Impl(
    KebabAction::class.java,
    "value",
    "getValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any =
        (receiver as KebabAction).value
}

/*
 * UI-side joining kinds whose toString gives the matching JoiningTypeKind value string, so each
 * object prints as its domain value.
 */
package app.ui.model

import com.zalroria.coto.domain.models.community.JoiningTypeKind

sealed class JoiningKindUi {
    /**
     * Final, so no subclass can change the string.
     */
    final override fun toString(): String =
        when (this) {
            OpenKindUi -> JoiningTypeKind.OPEN.value
            ClosedKindUi -> JoiningTypeKind.CLOSED.value
            PaidKindUi -> JoiningTypeKind.PAID.value
            UnknownKindUi -> JoiningTypeKind.UNKNOWN.value
        }

    object OpenKindUi : JoiningKindUi()

    object ClosedKindUi : JoiningKindUi()

    object PaidKindUi : JoiningKindUi()

    object UnknownKindUi : JoiningKindUi()
}

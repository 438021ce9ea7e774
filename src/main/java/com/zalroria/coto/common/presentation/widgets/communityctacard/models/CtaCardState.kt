/*
 * UI state of a call-to-action card, identified through the State id; onClick is handed a type
 * string and defaults to doing nothing.
 */
package com.zalroria.coto.common.presentation.widgets.communityctacard.models

import com.zalroria.coto.presentation.general.models.State

data class CtaCardState(
        val cta: String,
        val ctaId: String,
        val subTitle: String,
        val title: String,
        override val id: String = "",
        val onClick: (type: String) -> Unit = {}
) : State {
    companion object {
        /**
         * from never sets id, so every card built here keeps the empty default id; leaving out
         * onClick keeps the no-op.
         */
        fun from(
                cta: String,
                ctaId: String,
                subTitle: String,
                title: String,
                onClick: (type: String) -> Unit = {}
        ) =
                CtaCardState(
                        cta = cta,
                        ctaId = ctaId,
                        subTitle = subTitle,
                        title = title,
                        onClick = onClick
                )
    }
}

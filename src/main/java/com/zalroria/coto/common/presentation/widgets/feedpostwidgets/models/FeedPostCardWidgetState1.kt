/*
 * A stateless singleton usable wherever a function of two strings, a JoinActionResolver and two
 * more strings is expected. Calling it discards every argument.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import app.ui.model.JoinActionResolver

internal object FeedPostCardWidgetState1 : Function5<String, String, JoinActionResolver, String, String, Unit> {
    override fun invoke(
        inviteId: String,
        countryCode: String,

        onJoinConfirmed: JoinActionResolver,
        onSubmitClaimDisputeAppeal: String,
        onAppealInviteAsk: String
    ) {
        // Default no-op callback
    }
}

/*
 * It has the same five-argument shape as FeedPostCardWidgetState1 but is a separate object. The
 * two singletons therefore never compare equal by reference, even though both ignore their input.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import app.ui.model.JoinActionResolver

internal object FeedPostCardWidgetState4 : Function5<String, String, JoinActionResolver, String, String, Unit> {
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

/*
 * Routes incoming community events to a details reload on the community profile view model; event
 * types not matched here are ignored.
 */
package com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels

import app.event.CommunityEvent

internal fun CommunityProfileViewModel.handleCommunityEvent(event: CommunityEvent) {
    when (event) {
        is CommunityEvent.Reload -> {
            getCommunityDetails()
        }

        is CommunityEvent.Empty2 -> {
            getCommunityDetails()
        }

        is CommunityEvent.CommunityLoaded -> {
            val community = event.community
            // Refreshes only when the loaded community's id equals this view model's communityId.
            if (community?.id == communityId) {
                getCommunityDetails()
            }
        }

        else -> Unit
    }
}

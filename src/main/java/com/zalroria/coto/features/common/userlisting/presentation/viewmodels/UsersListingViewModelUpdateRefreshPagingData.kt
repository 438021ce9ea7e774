/*
 * Resets the page adapter for a participation status, then loads that status's user list again.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

import com.zalroria.coto.domain.models.community.ParticipationStatus

suspend fun UsersListingViewModel.updateRefreshPagingData(participationStatus: ParticipationStatus) {
    // REQUESTED resets only requestedPageAdapter, and any other status resets joinedPageAdapter.
    if (participationStatus == ParticipationStatus.REQUESTED)
        requestedPageAdapter.reset()
    else
        joinedPageAdapter.reset()
    // The load runs only after the matching adapter's reset.
    getUserListPagingData(participationStatus)
}

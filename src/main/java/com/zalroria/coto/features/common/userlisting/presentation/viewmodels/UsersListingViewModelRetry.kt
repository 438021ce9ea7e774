/*
 * Retries the paged user-list load for one participation status. It picks that status's page
 * adapter and gives its refreshWithRetry a block that calls getUserListPagingData for the same
 * status.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

import com.zalroria.coto.domain.models.community.ParticipationStatus

suspend fun UsersListingViewModel.retryPagingData(participationStatus: ParticipationStatus) {
    // Only REQUESTED uses requestedPageAdapter, and every other status falls to joinedPageAdapter.
    if (participationStatus == ParticipationStatus.REQUESTED) {
        requestedPageAdapter.refreshWithRetry {
            getUserListPagingData(
                participationStatus
            )
        }
    } else {
        joinedPageAdapter.refreshWithRetry {
            getUserListPagingData(
                participationStatus
            )
        }
    }
}

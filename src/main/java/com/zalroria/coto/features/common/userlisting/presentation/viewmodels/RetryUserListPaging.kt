/*
 * Retries paging by calling getUserListPagingData again with the same participation status,
 * suspending until that call returns.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

import com.zalroria.coto.domain.models.community.ParticipationStatus

private suspend fun UsersListingViewModel.retryUserListPaging(
    participantStatus: ParticipationStatus,
) {
    getUserListPagingData(participantStatus)
}

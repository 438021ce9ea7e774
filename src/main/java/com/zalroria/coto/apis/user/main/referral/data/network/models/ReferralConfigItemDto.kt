package com.zalroria.coto.apis.user.main.referral.data.network.models

import g00.b_2

/**
 * Both fields are nullable, while ReferralConfigItem needs a config and a name.
 */
data class ReferralConfigItemDto(
    @b_2("config") val config: ReferralConfigDto?,
    @b_2("name") val name: String?,
)

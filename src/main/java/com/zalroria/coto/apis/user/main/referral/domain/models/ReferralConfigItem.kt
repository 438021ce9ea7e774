/*
 * Domain entry requiring both a config and a name, unlike its DTO.
 */
package com.zalroria.coto.apis.user.main.referral.domain.models

data class ReferralConfigItem(
    val config: ReferralConfig,
    val name: String,
)

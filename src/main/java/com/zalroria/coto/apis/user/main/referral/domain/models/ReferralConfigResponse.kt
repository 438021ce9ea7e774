/*
 * Wraps the config list in a named field instead of extending ArrayList.
 */
package com.zalroria.coto.apis.user.main.referral.domain.models

data class ReferralConfigResponse(
    val configs: List<ReferralConfigItem>,
)

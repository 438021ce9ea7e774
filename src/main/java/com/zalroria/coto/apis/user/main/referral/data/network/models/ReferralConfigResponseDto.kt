/*
 * Lets Gson parse a top-level JSON array of config items directly.
 */
package com.zalroria.coto.apis.user.main.referral.data.network.models

class ReferralConfigResponseDto : ArrayList<ReferralConfigItemDto>()

/*
 * Enumerates fixed referral config kinds, each tied to a string in value.
 */
package com.zalroria.coto.apis.user.main.referral.domain.models

/**
 * Value strings differ from constant names in spacing, casing and sometimes wording.
 */
enum class ReferralConfigType(val value: String) {
    USER_PROFILE_CTA("User Profile CTA"),
    COMMUNITY_PROFILE_CTA("Community Profile CTA"),
    POST_PROFILE_CTA("Post Profile CTA"),
    SHARE_POPUP("Share Popup"),
    TOAST_MESSAGE("Toast Message"),
    HOME_FEED_CTA("Home Feed CTA"),
    COMMUNITY_FEED_CTA("Community Feed CTA"),
    COACH_CARD_CTA("Coach Card CTA"),
    CONNECTION_PAGE("Connections Page"),
    COMMUNITY_CREATED_CARD("Commmnuity Created Card")
}

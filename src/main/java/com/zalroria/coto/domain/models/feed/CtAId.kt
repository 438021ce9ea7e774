/*
 * Enum giving each call-to-action kind a fixed string value, including an UNKNOWN entry whose
 * value is unknown.
 */
package com.zalroria.coto.domain.models.feed

enum class CtAId(val value: String) {
    TUNE_FEED("tuneYourFeed"),
    CREATE_COMMUNITY("createCommunity"),
    EXPLORE_COMMUNITY("exploreCommunity"),
    INVITE_FRIENDS("inviteFriends"),
    INVITE_AND_EARN("inviteAndEarn"),
    CLAIM_COTO_NFT("claimCotoNFT"),
    UNKNOWN("unknown");
}

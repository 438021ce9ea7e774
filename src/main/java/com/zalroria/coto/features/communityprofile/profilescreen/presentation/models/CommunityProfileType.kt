/*
 * Three singleton profile kinds; sealed, so a when over them can be exhaustive.
 */
package com.zalroria.coto.features.communityprofile.profilescreen.presentation.models

sealed class CommunityProfileType {
    object NonMemberCommunityProfile : CommunityProfileType()
    object MemberCommunityProfile : CommunityProfileType()
    /**
     * CommunityProfileState's default kind.
     */
    object None : CommunityProfileType()
}

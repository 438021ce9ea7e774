/*
 * Carries the values entered while creating a community as strings, each defaulting to empty so a
 * blank form needs no arguments.
 */
package com.zalroria.coto.features.createcommunity.communityinfo.presentations.models

data class CreateCommunityInfo(
    val communityImageUri: String = "",
    val communityName: String = "",
    val description: String = "",
    val communityType: String = "",
    val joiningType: String = "",
    val communityTypeName: String = "",
    val joiningTypeName: String = "",
)

/*
 * Holds one user's profile, relationship and activity data as a single immutable value, with one
 * helper that classifies the user by the type string. Implementing Serializable lets a User be
 * written by Java serialization, which also needs every referenced object, such as each Category,
 * to be serializable at write time.
 */
package com.zalroria.coto.domain.models.user

import com.zalroria.coto.domain.models.category.Category
import com.zalroria.coto.domain.models.community.ParticipationStatus
import java.io.Serializable

/**
 * As a data class, equality, hashCode and copy cover every constructor property, so two users
 * sharing an id but differing in lastLogin are unequal. Only keepHistory and privacy accept null.
 * The type check below is an exact, case-sensitive string match.
 */
data class User(
    val firstName: String,
    val gender: String,
    val id: String,
    val categories: List<Category>,
    val genderVerificationStatus: GenderVerificationStatus,
    val isInvitationCodeVerified: Boolean,
    val keepHistory: Boolean?,
    val lastName: String,
    val privacy: PrivacyOption?,
    val type: String,
    val userName: String,
    val aliasId: String,
    val avatarUrl: String,
    val connectionStatus: ConnectionType,
    val participationStatus: ParticipationStatus,
    val description: String,
    val email: String,
    val mobileNumber: String,
    val sendbirdId: String,
    val userLinkUrl: String,
    val isGenderVerified: Boolean,
    val numberOfConnections: Int,
    val requestedDate: String,
    val joinedDate: String,
    val isBot: Boolean,
    val mutualFriendsCount: Int,
    val isDemoAccount: Boolean,
    val totalConnections: Int,
    val contactName: String,
    val connectedAt: String,
    val createdAt: String,
    val updatedAt: String,
    val lastLogin: Long,
    val lastPostCreatedAt: Long,
    val dateOfBirthYear: Int,
    val dateOfBirthMonth: Int,
    val dateOfBirthDay: Int,
    val totalLikes: Int,
    val totalComments: Int,
    val totalShares: Int,
    val totalCommunitiesJoined: Int,
    val deviceActive: String,
    val role: UserRoleType,
    val totalConnected: Int,
    val totalPending: Int,
    val totalRequested: Int,
) : Serializable {

    /**
     * Check if this is an invited contact that is not on the platform
     */
    fun isNonPlatformContact(): Boolean = type == "invitie"
}

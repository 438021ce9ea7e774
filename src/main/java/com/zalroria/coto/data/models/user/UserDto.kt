/*
 * Holds one user record as Gson reads it from JSON, with nested interest categories and a privacy
 * object. Each field has a main key name and, for many fields, alternate names. This lets the same
 * class accept both camelCase and snake_case payloads. Every property is nullable, so a key
 * missing from any payload is simply left null and not rejected. Callers must null-check each
 * value before use.
 */
package com.zalroria.coto.data.models.user

import com.zalroria.coto.data.models.category.CategoryDto
import com.google.gson.annotations.SerializedName

/**
 * When Gson serializes, it writes only the main key from each SerializedName. When it
 * deserializes, it also accepts the alternates. If a payload holds two accepted keys for one
 * field, such as both createdAt and registered_at, Gson keeps whichever key it reads last. The
 * class has no no-argument constructor, so Gson builds it without running the Kotlin constructor,
 * and absent fields stay null. lastLogin and lastPostCreatedAt are typed Long, while createdAt,
 * updatedAt, joinDate and the other dates stay as raw String. Callers must therefore convert these
 * two groups of dates in different ways.
 */
data class UserDto(
    @SerializedName("aliasId", alternate = ["alias_id"])
    val aliasId: String?,
    @SerializedName("avatar", alternate = ["avatarUrl"])
    val avatarUrl: String?,
    @SerializedName("connectionStatus")
    val connectionStatus: String?,
    @SerializedName("participationStatus")
    val participationStatus: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("firstName", alternate = ["first_name"])
    val firstName: String?,
    @SerializedName("lastName", alternate = ["last_name"])
    val lastName: String?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("genderVerificationStatus")
    val genderVerificationStatus: String?,
    @SerializedName("id", alternate = ["user_id"])
    val id: String?,
    @SerializedName("interests", alternate = ["interest_categories"])
    val interests: List<CategoryDto>?,
    @SerializedName("isGenderVerified", alternate = ["is_verified_profile"])
    val isGenderVerified: Boolean?,
    @SerializedName("isInvitationCodeVerified")
    val isInvitationCodeVerified: Boolean?,
    @SerializedName("keepHistory")
    val keepHistory: Boolean?,
    @SerializedName("mobileNumber", alternate = ["contactNumber"])
    val mobileNumber: String?,
    @SerializedName("numberOfConnections")
    val numberOfConnections: Int?,
    @SerializedName("privacy")
    val privacy: PrivacyOptionDto?,
    @SerializedName("sendbirdId")
    val sendbirdId: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("userLinkUrl")
    val userLinkUrl: String?,
    @SerializedName("userName", alternate = ["user_name"])
    val userName: String?,
    @SerializedName("requestedDate")
    val requestedDate: String?,
    @SerializedName("joinDate")
    val joinDate: String?,
    @SerializedName("isBot", alternate = ["is_bot"])
    val isBot: Boolean?,
    @SerializedName("mutualFriendsCount")
    val mutualFriendsCount: Int?,
    @SerializedName("isDemoAccount")
    val isDemoAccount: Boolean?,
    @SerializedName("totalConnections")
    val totalConnections: Int?,
    @SerializedName("totalConnected")
    val totalConnected: Int?,
    @SerializedName("totalPending")
    val totalPending: Int?,
    @SerializedName("totalRequested")
    val totalRequested: Int?,
    @SerializedName("contactName", alternate = ["contact_name"])
    val contactName: String?,
    @SerializedName("connectedAt")
    val connectedAt: String?,
    @SerializedName("createdAt", alternate = ["registered_at", "registeredAt"])
    val createdAt: String?,
    @SerializedName("updatedAt", alternate = ["updated_at"])
    val updatedAt: String?,
    @SerializedName("lastLogin", alternate = ["last_login"])
    val lastLogin: Long?,
    @SerializedName("lastPostCreatedAt", alternate = ["last_post_created_at"])
    val lastPostCreatedAt: Long?,
    @SerializedName("dateOfBirthYear", alternate = ["date_of_birth_year"])
    val dateOfBirthYear: Int?,
    @SerializedName("dateOfBirthMonth", alternate = ["date_of_birth_month"])
    val dateOfBirthMonth: Int?,
    @SerializedName("dateOfBirthDay", alternate = ["date_of_birth_day"])
    val dateOfBirthDay: Int?,
    @SerializedName("totalLikes", alternate = ["total_likes"])
    val totalLikes: Int?,
    @SerializedName("totalComments", alternate = ["total_comments"])
    val totalComments: Int?,
    @SerializedName("totalShares", alternate = ["total_shares"])
    val totalShares: Int?,
    @SerializedName("totalCommunitiesJoined", alternate = ["total_comunities_joined"])
    val totalCommunitiesJoined: Int?,
    @SerializedName("deviceActive", alternate = ["device_active"])
    val deviceActive: String?,
    @SerializedName("role")
    val role: String?
)

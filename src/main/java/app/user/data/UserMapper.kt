/*
 * Builds a domain User from a possibly null UserDto, replacing each missing field with a default:
 * an empty string, false, zero, or a fallback enum entry. Interests pass through
 * CategoryListMapper to become categories. Enum-like strings are resolved by matching each enum's
 * value property.
 */
package app.user.data

import category.mapper.CategoryListMapper
import com.zalroria.coto.data.models.user.UserDto
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.domain.models.user.ConnectionType
import com.zalroria.coto.domain.models.user.GenderVerificationStatus
import com.zalroria.coto.domain.models.user.PrivacyOption
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.UserRoleType
import javax.inject.Inject

/**
 * Holds only the injected CategoryListMapper, which converts the dto's interests; the mapper keeps
 * no other state.
 */
class UserMapper @Inject constructor(val categoryMapper: CategoryListMapper) {
     /**
      * A null dto is accepted: every safe call falls back, giving an all-default User whose
      * keepHistory and privacy are null.
      */
     fun toUser(dto:UserDto?): User{

         // Enum fields use firstOrNull over entries comparing value. Only participationStatus is
         // lowercased first, so the others need an exact, case-sensitive match. An unmatched
         // connectionStatus gives ConnectionType.UNKNOWN, but an unmatched role gives MEMBER.
         // joinedDate is read from dto.joinDate.
         return User(
             firstName=dto?.firstName?:"",
             gender = dto?.gender?:"",
             id=dto?.id?:"",
             categories = categoryMapper.toCategories(dto?.interests?: emptyList()),
             genderVerificationStatus = GenderVerificationStatus.entries.firstOrNull{it.value==dto?.genderVerificationStatus}?:GenderVerificationStatus.UNKNOWN,
             isInvitationCodeVerified = dto?.isInvitationCodeVerified?:false,
             keepHistory = dto?.keepHistory,
             lastName = dto?.lastName?:"",
             privacy = dto?.privacy?.let{ run {
                 // PrivacyOption is built only when the dto carries privacy; its id passes through
                 // unchanged while the text fields default to empty strings.
                 PrivacyOption(
                     it.id,
                     it.privacyType?:"",
                     it.name?:"",
                     it.description?:""
                 ) } },
             type=dto?.type?:"",
             userName=dto?.userName?:"",
             aliasId=dto?.aliasId?:"",
             avatarUrl = dto?.avatarUrl?:"",
             connectionStatus = ConnectionType.entries.firstOrNull{it.value== dto?.connectionStatus?: "" } ?: ConnectionType.UNKNOWN,
             participationStatus = ParticipationStatus.entries.firstOrNull{it.value== dto?.participationStatus?.lowercase() ?:"" } ?:ParticipationStatus.UNKNOWN,
             description = dto?.description?:"",
             email = dto?.email?:"",
             isGenderVerified = dto?.isGenderVerified?:false,
             mobileNumber = dto?.mobileNumber?:"",
             numberOfConnections = dto?.numberOfConnections?:0,
             userLinkUrl = dto?.userLinkUrl?:"",
             sendbirdId = dto?.sendbirdId?:"",
             requestedDate = dto?.requestedDate?:"",
             joinedDate = dto?.joinDate?:"",
             isBot = dto?.isBot?:false,
             mutualFriendsCount = dto?.mutualFriendsCount?:0,
             isDemoAccount = dto?.isDemoAccount?:false,
             totalConnections = dto?.totalConnections?:0,
             contactName = dto?.contactName?:"",
             connectedAt = dto?.connectedAt?:"",
             createdAt = dto?.createdAt?:"",
             updatedAt = dto?.updatedAt?:"",
             lastLogin = dto?.lastLogin?:0L,
             lastPostCreatedAt = dto?.lastPostCreatedAt?:0L,
             dateOfBirthYear = dto?.dateOfBirthYear?:0,
             dateOfBirthMonth= dto?.dateOfBirthMonth?:0,
             dateOfBirthDay = dto?.dateOfBirthDay?:0,
             totalLikes = dto?.totalLikes?:0,
             totalComments = dto?.totalComments?:0,
             totalShares = dto?.totalShares?:0,
             totalCommunitiesJoined = dto?.totalCommunitiesJoined?:0,
             deviceActive = dto?.deviceActive?:"",
             role = UserRoleType.entries.firstOrNull{it.value == (dto?.role?:"")} ?: UserRoleType.MEMBER,
             totalConnected = dto?.totalConnected?:0,
             totalPending = dto?.totalPending?:0,
             totalRequested = dto?.totalRequested?:0
         )
     }
}

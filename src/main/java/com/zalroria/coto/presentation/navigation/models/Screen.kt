/*
 * Sealed set of navigation destinations, each a data class whose route defaults to a fixed string
 * literal that a caller may override per instance. Because route is the only constructor property,
 * data-class equality compares subclass and route together: Splash() equals Splash(), while
 * Splash("x") equals neither it nor any instance of another class. Every default route here is
 * distinct and non-empty except None's, so a default route string identifies exactly one subclass.
 */
package com.zalroria.coto.presentation.navigation.models

import com.zalroria.coto.presentation.general.models.SealedState

/**
 * route is open so each subclass redeclares it as its own constructor property; the same value is
 * passed up to Screen, so reading route through Screen or through the subclass gives one result.
 */
sealed class Screen(open val route: String) : SealedState {
    //WELCOME PAGES
    data class None(override val route: String = "") : Screen(route)
    data class Splash(override val route: String = "splash") : Screen(route)
    data class NoInternet(override val route: String = "no_internet") : Screen(route)

    //onboarding
    data class WelcomeAuth(override val route: String = "welcome_auth") : Screen(route)
    data class GenderSelection(override val route: String = "gender_selection") : Screen(route)
    data class GenderMaleError(override val route: String = "gender_male_error") : Screen(route)
    data class Benefit(override val route: String = "benefit") : Screen(route)
    data class AuthLanding(override val route: String = "auth_landing") : Screen(route)
    data class MobileLogin(override val route: String = "mobile_login") : Screen(route)
    data class EnterOTP(override val route: String = "enter_otp") : Screen(route)
    /**
     * email_login is a prefix of email_login_with_auth, and login is contained in both, so
     * matching routes must compare whole strings rather than use startsWith or contains.
     */
    data class EmailLogin(override val route: String = "email_login") : Screen(route)
    data class EmailLoginWithAuthentication(override val route: String = "email_login_with_auth") : Screen(route)
    data class AppleLogin(override val route: String = "apple_login") : Screen(route)
    data class Login(override val route: String = "login") : Screen(route)
    data class FacialRecognitionIntro(override val route: String = "facial_recognition_intro") : Screen(route)
    data class SetUpPassword(override val route: String = "setup_password") : Screen(route)
    /**
     * Several routes do not follow the class name: FacialCapture maps to
     * facial_recognition_capture and FaceVideoPreview to facial_preview, so search by route
     * string, not class name.
     */
    data class FacialCapture(override val route: String = "facial_recognition_capture") : Screen(route)
    data class FaceVideoPreview(override val route: String = "facial_preview") : Screen(route)
    data class PassportCamera(override val route: String = "passport_camera") : Screen(route)
    data class FacialVerificationProgress(override val route: String = "facial_verification_progress") : Screen(route)
    data class FacialVerificationSuccess(override val route: String = "facial_verification_success") : Screen(route)
    data class FacialVerificationFailed(override val route: String = "facial_verification_failed") : Screen(route)
    data class SetUserName(override val route: String = "set_username") : Screen(route)
    data class PersonalizeLanding(override val route: String = "personalize_landing") : Screen(route)
    data class PersonalizeInterest(override val route: String = "personalize_interest") : Screen(route)
    data class PersonalizeHistory(override val route: String = "personalize_history") : Screen(route)
    data class PersonalizePrivacy(override val route: String = "personalize_privacy") : Screen(route)
    data class ForgotPassword(override val route: String = "forgot_password") : Screen(route)
    data class ForgotPasswordSuccess(override val route: String = "forgot_password_success") : Screen(route)
    data class WelcomeLanding(override val route: String = "welcome_landing") : Screen(route)
    data class FindYouFriends(override val route: String = "find_your_friends") : Screen(route)
    /**
     * Search's route is search_page, while SearchPost uses search_post and GlobalSearch below uses
     * global_search; all three are separate destinations.
     */
    data class Search(override val route: String = "search_page") : Screen(route)
    data class SearchPost(override val route: String = "search_post") : Screen(route)
    /**
     * Route order is reversed from the class name here: community_see_all.
     */
    data class SeeAllCommunities(override val route: String = "community_see_all") : Screen(route)

    //home
    data class HomeLanding(override val route: String = "home_landing") : Screen(route)
    data class ExploreCommunity(override val route: String = "explore_community") : Screen(route)
    data class CommunityFeed(override val route: String = "community_feed") : Screen(route)
    data class FullScreenPost(override val route: String = "fullscreen_post") : Screen(route)
    data class HomeFeed(override val route: String = "home_feed") : Screen(route)
    /**
     * Create's route carries the home_ prefix like its tab siblings, giving home_create, distinct
     * from create_post and create_post_type_selection.
     */
    data class Create(override val route: String = "home_create") : Screen(route)
    data class Connections(override val route: String = "home_connections") : Screen(route)
    data class More(override val route: String = "home_more") : Screen(route)

    //community
    data class CommunityConnections(override val route: String = "community_connections") : Screen(route)


    data class CreateCommunityInfo(override val route: String = "create_community_info") : Screen(route)
    data class CommunityCategory(override val route: String = "community_category") : Screen(route)

    data class CotoNftBottomSheet(override val route: String = "coto_nft_bottom_sheet") : Screen(route)
    /**
     * AskContactPermissionScreen and CotoNftBottomSheet share a coto_ prefix in their routes, and
     * contacts is plural in the route but singular in the class name.
     */
    data class AskContactPermissionScreen(override val route: String = "coto_ask_contacts_permission") : Screen(route)
    data class FacialVerificationFallbackScreen(override val route: String = "facial_verification_fallback") : Screen(route)
    data class VerificationSelectionScreen(override val route: String = "verification_selection") : Screen(route)
    data class PassportFallbackScreen(override val route: String = "passport_fallback") : Screen(route)
    /**
     * ChoosePostContentType routes as create_post_type_selection, not a name derived from the
     * class.
     */
    data class ChoosePostContentType(override val route: String = "create_post_type_selection") : Screen(route)

    /**
     * Back and Close are members of the same sealed hierarchy, so an exhaustive when over Screen
     * needs branches for them as for every other subclass.
     */
    data class Back(override val route: String = "back") : Screen(route)
    data class Close(override val route: String = "close") : Screen(route)
    /**
     * BrowseCategories uses show_more_categories, and CommunityTypeSelection below prefixes
     * create_, so neither route can be built from its class name.
     */
    data class BrowseCategories(override val route: String = "show_more_categories") : Screen(route)
    data class CommunityTypeSelection(override val route: String = "create_community_type_selection") : Screen(route)

    data class CreatePost(override val route: String = "create_post") : Screen(route)

    data class UserProfileSettings(override val route: String = "user_profile_setting_screen") : Screen(route)
    data class UserProfileVisibility(override val route: String = "user_profile_visibility") : Screen(route)
    data class UserProfileScreen(override val route: String = "user_profile_screen") : Screen(route)
    data class UserProfileHistory(override val route: String = "user_profile_history") : Screen(route)
    data class ResetPassword(override val route: String = "reset_password") : Screen(route)
    data class EditProfileScreen(override val route: String = "edit_profile_screen") : Screen(route)
    data class DeleteProfileScreen(override val route: String = "delete_profile_screen") : Screen(route)
    data class Report(override val route: String = "report_screen") : Screen(route)

    //communities
    data class CommunityProfileScreen(override val route: String = "community_profile_screen") : Screen(route)
    /**
     * Word order differs from the class: community_edit_profile_screen, not
     * edit_community_profile_screen.
     */
    data class EditCommunityProfileScreen(override val route: String = "community_edit_profile_screen") : Screen(route)
    data class ForceUpdateScreen(override val route: String = "force_update_screen") : Screen(route)

    data class CommunityMembers(override val route: String = "community_members") : Screen(route)
    data class CommunityProfileSettingScreen(override val route: String = "community_profile_setting_screen") : Screen(route)
    data class CommentsScreen(override val route: String = "comments_screen") : Screen(route)

    data class ConnectionsForYouScreen(override val route: String = "connections_for_you_screen") : Screen(route)
    data class InAppNotificationListScreen(override val route: String = "in_app_notification_list_screen") : Screen(route)
    /**
     * The route is plural, coach_cards_screen, while the class is singular.
     */
    data class CoachCardScreen(override val route: String = "coach_cards_screen") : Screen(route)

    /**
     * The class name ends in Route but its route string drops that word:
     * recommendation_connection_screen.
     */
    data class RecommendationConnectionScreenRoute(override val route: String = "recommendation_connection_screen") : Screen(route)
    data class ConnectionsSeeAllScreen(override val route: String = "connections_see_all_screen") : Screen(route)
    data class GlobalSearch(override val route: String = "global_search") : Screen(route)
    data class ConnectionsSearchScreen(override val route: String = "connections_search_screen") : Screen(route)

    /**
     * Invite in the class name becomes add in the route: add_members_to_community_screen.
     */
    data class InviteMembersToCommunityScreen(override val route: String = "add_members_to_community_screen") : Screen(route)

    data class ShareAndReferScreen(override val route: String = "share_and_refer_screen") : Screen(route)
}

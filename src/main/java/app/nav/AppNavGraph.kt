/*
 * Declares the app's whole navigation graph as one NavHost composable. Every screen, dialog and
 * nested flow is bound to a route string built from a Screen object's route, often with query
 * placeholders added. The caller supplies the NavHostController, a NavigationRouter and the
 * scaffold's inner padding. The controller and router go to observeNavigation before the graph is
 * built, and the padding is applied to the host. Most destinations take ready-made content lambdas
 * from holder objects, a few build their content from the controller, and nested navigation blocks
 * group the home tabs, profile, notifications and community flows under their own graph routes.
 */
package app.nav

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import androidx.navigation.navigation
import app.feature.screens.CommunityCategoryScreen
import app.feature.screens.CommunityConnectionsScreen
import app.feature.screens.CommunityProfileComposables
import app.feature.screens.CommunityRouteComposables
import app.feature.screens.CommunityProfileSettingsRouteContent
import app.feature.screens.CreateCommunityInfoScreen
import app.feature.screens.CreateCommunityTypeScreen
import app.feature.screens.HomeComposables
import app.feature.screens.NotificationComposables
import app.feature.screens.ProfileScreenComposables
import app.feature.screens.ReportRouteContent
import app.navigation.NavigationRouter
import app.navigation.effects.observeNavigation
import coil.annotation.ExperimentalCoilApi
import com.zalroria.coto.presentation.navigation.models.Screen

/**
 * Builds the host for the controller it is given. Every navigate call made on that controller is
 * matched against the route patterns registered here, so a route string used elsewhere must keep
 * the same base route and placeholder names to resolve.
 */
@ExperimentalCoilApi
@Composable
fun AppNavHost(
    navController: NavHostController,
    screenNavigator: NavigationRouter,
    innerPadding: PaddingValues,
    modifier: Modifier = Modifier
) {
    // Read once and used both as startDestination and as the splash destination's route. NavHost
    // needs its start destination to exist in the graph, so keeping one value means the two can't
    // drift apart.
    val splashRoute = Screen.Splash().route

    // Runs on every composition of AppNavHost, before the NavHost below. It receives the same
    // controller the NavHost is built on, together with the router the caller passed in.
    observeNavigation(navController, screenNavigator)

    // The NavHost that handles the UI
    NavHost(
        navController = navController,
        startDestination = splashRoute,
        modifier = modifier.padding(innerPadding)
    ) {

        // Splash Screen
        composable(
            route = splashRoute,
            content = ScreenComposables.splashScreen
        )

        // No Internet screen
        composable(
            route = Screen.NoInternet().route,
            content = ScreenComposables.noInternetScreen
        )

        // Auth screens
        composable(
            route = Screen.WelcomeAuth().route,
            content = ScreenComposables.welcomeAuthScreen
        )

        // The "?auth_type={auth_type}" suffix makes auth_type an optional query argument. Callers
        // navigate to "<route>?auth_type=<value>" or to the bare route. No navArgument is
        // declared, so any value arrives as a string.
        composable(
            route = Screen.AuthLanding().route.plus("?auth_type={auth_type}"),
            content = ScreenComposables.authLandingScreen
        )

        // Force Update Screen
        composable(
            route = Screen.ForceUpdateScreen().route,
            content = ScreenComposables.forceUpdateScreen
        )

        // Gender Selection
        composable(
            route = Screen.GenderSelection().route,
            content = ScreenComposables.genderSelectionScreen
        )

        // screen_name is an undeclared query argument, so the error screen receives it as a
        // string, or not at all when the caller navigates to the bare route.
        composable(
            route = Screen.GenderMaleError().route.plus("?screen_name={screen_name}"),
            content = ScreenComposables.genderMaleErrorScreen
        )

        // Mobile Number Screen
        composable(
            route = Screen.MobileLogin().route.plus("?auth_type={auth_type}"),
            content = ScreenComposables.mobileLoginScreen
        )

        // Number Input Verification
        composable(
            route = Screen.EnterOTP().route
                .plus("?mobile_number={mobile_number}&verification_request_id={verification_request_id}&email_id={email_id}&id_number={id_number}"),
            content = ScreenComposables.enterOtpScreen
        )

        // A plain route with no arguments. Navigating with any query suffix would not match this
        // pattern.
        composable(
            route = Screen.Benefit().route,
            content = ScreenComposables.benefitScreen
        )

        // Login Screens
        composable(
            route = Screen.EmailLoginWithAuthentication().route
                .plus("?auth_type={auth_type}"),
            content = ScreenComposables.loginWithEmailValidationScreen
        )

        // Uses the same auth_type query name as the other auth routes, so one caller-side helper
        // can build any of them by swapping the base route.
        composable(
            route = Screen.EmailLogin().route.plus("?auth_type={auth_type}"),
            content = ScreenComposables.emailLoginScreen
        )

        // Both from_type and is_back_cta_shown are undeclared, so is_back_cta_shown reaches the
        // screen as the text "true" or "false" rather than a Boolean. The screen must parse it
        // itself.
        composable(
            route = Screen.PersonalizeInterest().route
                .plus("?from_type={from_type}&is_back_cta_shown={is_back_cta_shown}"),
            content = ScreenComposables.personalizeInterestScreen
        )

        // The history, privacy and landing personalize routes carry no arguments.
        composable(
            route = Screen.PersonalizeHistory().route,
            content = ScreenComposables.personalizeHistoryScreen
        )

        composable(
            route = Screen.PersonalizePrivacy().route,
            content = ScreenComposables.personalizePrivacyScreen
        )

        composable(
            route = Screen.PersonalizeLanding().route,
            content = ScreenComposables.personalizeLandingScreen
        )

        // Two query arguments, each declared as a string with an empty default.
        composable(
            route = Screen.BrowseCategories().route
                .plus("?id={id}&TITLE_BROWSE_CATEGORY={TITLE_BROWSE_CATEGORY}"),
            arguments = listOf(
                navArgument("id") {
                    // With defaultValue "", a caller that omits this key still yields a non-null
                    // string. For example, "<route>?id=42" gives id = "42" and
                    // TITLE_BROWSE_CATEGORY = "".
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("TITLE_BROWSE_CATEGORY") {
                    // The key name here must match the placeholder in the route exactly, including
                    // case, or the default would attach to an argument the route never fills.
                    type = NavType.StringType
                    defaultValue = ""
                }),
            content = ScreenComposables.browseCategoriesScreen
        )

        // Facial recognition screen
        composable(
            route = Screen.FacialRecognitionIntro().route,
            content = ScreenComposables.facialRecognitionIntroScreen
        )

        // Password setup sits between the intro and capture steps in this list. The order of
        // registration here has no effect on the order of the flow.
        composable(
            route = Screen.SetUpPassword().route,
            content = ScreenComposables.setUpPasswordScreen
        )

        composable(
            route = Screen.FacialCapture().route,
            content = ScreenComposables.facialCaptureScreen
        )

        // The uri value is placed in the route text, so callers must URL-encode it before
        // appending it. Characters such as '?' or '&' would otherwise split it into separate query
        // parts.
        composable(
            route = Screen.FaceVideoPreview().route
                .plus("?uri={uri}"),
            content = ScreenComposables.faceVideoPreviewScreen
        )

        // Passport Camera screen
        composable(
            route = Screen.PassportCamera().route
        ) {
            // CameraRouteContent is called with the controller to get a content function, which is
            // then invoked right away with the back-stack entry passed to this destination.
            CameraRouteContent(navController = navController)(it)
        }

        // Carries two encoded URIs, uri and image_uri, both as undeclared string arguments.
        composable(
            route = Screen.FacialVerificationProgress().route.plus("?uri={uri}&image_uri={image_uri}"),
            content = ScreenComposables.facialVerificationProgressScreen
        )

        // The success and failed result screens take no arguments, so the result must be chosen by
        // which route the caller navigates to.
        composable(
            route = Screen.FacialVerificationSuccess().route,
            content = ScreenComposables.facialVerificationSuccessScreen
        )

        composable(
            route = Screen.FacialVerificationFailed().route,
            content = ScreenComposables.facialVerificationFailedScreen
        )
        // Welcome Landing Screen
        composable(
            route = Screen.WelcomeLanding().route,
            content = ScreenComposables.welcomeLandingScreen
        )

        //Find you friends
        composable(
            route = Screen.FindYouFriends().route,
            content = ScreenComposables.findYouFriendsScreen
        )

        //Set username
        composable(
            route = Screen.SetUserName().route,
            content = ScreenComposables.setUserNameScreen
        )

        // e_mail defaults to "", so opening the screen with no e-mail prefilled only needs the
        // bare route.
        composable(
            route = Screen.ForgotPassword().route
                .plus("?e_mail={e_mail}"),
            arguments = listOf(
                navArgument("e_mail") {
                    // As a string type, the address is passed through as text, and a '+' or '@' in
                    // it must be encoded by the caller.
                    type = NavType.StringType
                    defaultValue = ""
                }),
            content = ScreenComposables.forgotPasswordScreen
        )

        // No arguments, so nothing is passed from the request screen to the success screen through
        // the route.
        composable(
            route = Screen.ForgotPasswordSuccess().route,
            content = ScreenComposables.forgotPasswordSuccessScreen
        )

        // All three arguments default to "". Navigating to "<route>?title=Music" gives id = "",
        // title = "Music" and type = "".
        composable(
            route = Screen.SeeAllCommunities().route
                .plus("?id={id}&title={title}&type={type}"),
            arguments = listOf(
                navArgument("id") {
                    // id, title and type are all declared as strings. A numeric id is still
                    // delivered as text.
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("title") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("type") {
                    type = NavType.StringType
                    defaultValue = ""
                }
            ),
            content = ScreenComposables.seeAllCommunitiesScreen
        )

        // screen_name is undeclared and optional, the same as on the other routes that use that
        // key.
        composable(
            route = Screen.Search().route
                .plus("?screen_name={screen_name}"),
            content = ScreenComposables.searchScreen
        )

        // Six undeclared query arguments. Flags such as redirected_from_notification arrive as
        // strings, and any left out by the caller are simply absent from the entry's arguments.
        composable(
            route = Screen.FullScreenPost().route
                .plus("?post_id={post_id}&community_id={community_id}&algo_model={algo_model}&screen_name={screen_name}&deep_link_source={deep_link_source}&redirected_from_notification={redirected_from_notification}"),
            content = ScreenComposables.fullScreenPostScreen
        )

        // Takes screen_name and community_id as optional string query arguments.
        composable(
            route = Screen.SearchPost().route
                .plus("?screen_name={screen_name}&community_id={community_id}"),
            content = ScreenComposables.searchPostScreen
        )

        // The community and channel ids are both carried, so the same chooser can be opened for a
        // community or a channel by filling different keys.
        composable(
            route = Screen.ChoosePostContentType().route
                .plus("?community_id={community_id}&channel_id={channel_id}&from_type={from_type}"),
            content = ScreenComposables.chooseContentTypeScreen
        )

        composable(
            route = Screen.CreatePost().route
        ) {
            // Built from the controller, like the camera route, rather than taken from a holder
            // object.
            CreatePostRouteContent(navController)(it)
        }

        // Navigating to the HomeLanding route, with its query suffix, opens HomeFeed as the first
        // destination inside this nested graph. The tab routes below are registered only inside
        // it.
        navigation(
            startDestination = Screen.HomeFeed().route,
            route = Screen.HomeLanding().route
                .plus("?user_name={user_name}&avatar_url={avatar_url}&deep_link_source={deep_link_source}")
        ) {
            // This must stay the same route as the startDestination above, or the nested graph
            // would have no start destination to show.
            composable(
                route = Screen.HomeFeed().route,
                content = HomeComposables.homeFeedContent
            )
            // The same Screen.ExploreCommunity() route is also registered at the top level with
            // different content.
            composable(
                route = Screen.ExploreCommunity().route,
                content = HomeComposables.communityPageContent
            )
            composable(
                route = Screen.Create().route,
                content = HomeComposables.selectCommunityContent
            )
            // Connections and More are tab destinations, and More is bound to a spacer content
            // from HomeComposables.
            composable(
                route = Screen.Connections().route,
                content = HomeComposables.connectionsContent
            )
            // Registers the More tab with a placeholder spacer as its content.
            composable(
                route = Screen.More().route,
                content = HomeComposables.spacerContent
            )
        }
        // Navigating to "user_profile_root" opens the settings screen, not the profile tabs. The
        // profile tabs screen is reached only through its own route with user_id.
        navigation(
            startDestination = Screen.UserProfileSettings().route,
            route = "user_profile_root"
        ) {
            // Only the deep link passes deep_link_source; the app's own screens give user_id alone.
            composable(
                route = Screen.UserProfileScreen().route.plus("?user_id={user_id}&deep_link_source={deep_link_source}"),
                arguments = listOf(
                    navArgument("deep_link_source") {
                        // The declared BoolType parses the text "true" or "false" from the route,
                        // and falls back to false when the key is omitted.
                        type = NavType.BoolType
                        defaultValue = false
                    },
                    navArgument("user_id") {
                        // Unlike deep_link_source, user_id has no default value.
                        type = NavType.StringType
                    }
                ),
                content = ProfileScreenComposables.profileTabsContent
            )
            // The settings, visibility, history, edit, reset and delete routes take no arguments.
            composable(
                route = Screen.UserProfileSettings().route,
                content = ProfileScreenComposables.profileSettingsContent
            )
            composable(
                route = Screen.UserProfileVisibility().route,
                content = ProfileScreenComposables.profileVisibilityContent
            )
            composable(
                route = Screen.UserProfileHistory().route,
                content = ProfileScreenComposables.profileHistoryContent
            )
            composable(
                route = Screen.EditProfileScreen().route,
                content = ProfileScreenComposables.editProfileContent
            )
            composable(
                route = Screen.ResetPassword().route,
                content = ProfileScreenComposables.resetPasswordContent
            )
            // Delete profile is the last destination in this nested graph.
            composable(
                route = Screen.DeleteProfileScreen().route,
                content = ProfileScreenComposables.deleteProfileContent
            )
        }
        // A nested graph with a single destination. Navigating to
        // "in_app_notification_graph_route" shows the notification list.
        navigation(
            startDestination = Screen.InAppNotificationListScreen().route,
            route = "in_app_notification_graph_route"
        ) {
            composable(
                route = Screen.InAppNotificationListScreen().route,
                content = NotificationComposables.inAppNotificationListContent
            )
        }
        // The start destination is written out as the full pattern, including placeholders, and
        // must stay textually identical to the first route in this block.
        navigation(
            startDestination = Screen.CommunityConnections().route +
                    "?screen_name={screen_name}&deep_link_source={deep_link_source}",
            route = "create_community_root"
        ) {
            composable(
                route = Screen.CommunityConnections().route +
                        "?screen_name={screen_name}&deep_link_source={deep_link_source}"
            ) {
                // This screen and the others in the creation flow receive the controller through
                // navEntrySource, then are invoked with the back-stack entry.
                CommunityConnectionsScreen(navEntrySource = navController)(it)
            }
            composable(
                route = Screen.CreateCommunityInfo().route
            ) {
                // The creation info screen takes no route arguments, so data between creation
                // steps is not passed through these routes.
                CreateCommunityInfoScreen(navEntrySource = navController)(it)
            }
            composable(
                route = Screen.CommunityTypeSelection().route
            ) {
                CreateCommunityTypeScreen(navEntrySource = navController)(it)
            }
            // Category selection can be reached with a community_id and from_type, so the same
            // screen can serve flows other than creation.
            composable(
                route = Screen.CommunityCategory().route +
                        "?community_id={community_id}&from_type={from_type}&deep_link_source={deep_link_source}"
            ) {
                CommunityCategoryScreen(navEntrySource = navController)(it)
            }
        }
        // The start destination repeats the feed route's full pattern text. Both strings have to
        // be edited together.
        navigation(
            startDestination = Screen.CommunityFeed().route +
                    "?community_id={community_id}&general_landing={general_landing}&redirected_from_notification={redirected_from_notification}&" +
                    "deep_link_source={deep_link_source}&&from_type={from_type}&community_profile={community_profile}",
            route = "community_feed_root",
        ) {
            // All six placeholders are undeclared, so values such as general_landing and
            // community_profile reach the feed as strings.
            composable(
                route = Screen.CommunityFeed().route +
                        "?community_id={community_id}&general_landing={general_landing}&redirected_from_notification={redirected_from_notification}&" +
                        "deep_link_source={deep_link_source}&&from_type={from_type}&community_profile={community_profile}",
                content = CommunityRouteComposables.communityFeedRoute
            )
            // Report takes no query arguments, so what is being reported is not carried in this
            // route.
            composable(
                route = Screen.Report().route
            ) {
                ReportRouteContent(
                    navController = navController
                )(it)
            }

            // community_id and is_community_owner have defaults, "" and false. Opening
            // "<route>?community_joining_type=X" gives community_id = "", is_community_owner =
            // false and the joining type "X".
            composable(
                route = Screen.CommunityMembers().route +
                        "?community_id={community_id}&is_community_owner={is_community_owner}&community_joining_type={community_joining_type}",
                arguments = listOf(
                    navArgument("community_id") {
                        type = NavType.StringType
                        defaultValue = ""
                    },
                    navArgument("is_community_owner") {
                        // BoolType here means the owner flag arrives as a Boolean, unlike the
                        // undeclared flags in the feed route.
                        type = NavType.BoolType
                        defaultValue = false
                    },
                    navArgument("community_joining_type") {
                        // The name of a JoiningTypeKind, as CommunityJoiningTypeProvider reads it.
                        type = NavType.StringType
                    }
                ),
                content = CommunityRouteComposables.communityProfileRoute
            )
            // Same owner and id arguments as the members route, plus screen_name. All three
            // default when omitted.
            composable(
                route = Screen.InviteMembersToCommunityScreen().route +
                        "?community_id={community_id}&is_community_owner={is_community_owner}&screen_name={screen_name}",
                arguments = listOf(
                    navArgument("community_id") {
                        type = NavType.StringType
                        defaultValue = ""
                    },
                    navArgument("is_community_owner") {
                        // Defaults to false, so an invite opened without the flag acts as the
                        // non-owner case.
                        type = NavType.BoolType
                        defaultValue = false
                    },
                    navArgument("screen_name") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                ),
                content = CommunityRouteComposables.inviteMembersRoute
            )
        }
        // Start destination and first route share one pattern text, and it must be kept identical
        // in both places.
        navigation(
            startDestination = Screen.CommunityProfileScreen().route +
                    "?community_id={community_id}&deep_link_source={deep_link_source}&redirected_from_notification={redirected_from_notification}",
            route = "community_profile_root"
        ) {
            composable(
                route = Screen.CommunityProfileScreen().route
                    +
                    "?community_id={community_id}&deep_link_source={deep_link_source}&redirected_from_notification={redirected_from_notification}",
                content = CommunityProfileComposables.communityProfileContent
            )
            // Editing takes only community_id, as an undeclared string argument.
            composable(
                route = Screen.EditCommunityProfileScreen().route +
                        "?community_id={community_id}",
                content = CommunityProfileComposables.editCommunityProfileContent
            )
            // A single query argument, community_profile_setting_bundle, carries the settings data
            // as one string in the route. Callers must encode it to fit in a URL query.
            composable(
                route = Screen.CommunityProfileSettingScreen().route +
                        "?community_profile_setting_bundle={community_profile_setting_bundle}"
            ) {
                CommunityProfileSettingsRouteContent(navController = navController)(it)
            }
        }

        // A top-level registration of the explore route, outside the home nested graph.
        composable(
            route = Screen.ExploreCommunity().route,
            content = ScreenComposables.communityPageScreen
        )

        // The fallback for facial verification takes no arguments.
        composable(
            route = Screen.FacialVerificationFallbackScreen().route,
            content = ScreenComposables.facialVerificationFallbackScreen
        )


        // A dialog destination is shown in its own window above the current screen, which stays in
        // the back stack underneath it.
        dialog(
            route = Screen.CotoNftBottomSheet().route,
            content = ScreenComposables.nftBottomSheetScreen
        )

        // Also a dialog destination, so popping it returns to the screen that opened the contact
        // permission request.
        dialog(
            route = Screen.AskContactPermissionScreen().route,
            content = ScreenComposables.askContactPermissionsScreen
        )

        composable(
            route = Screen.CommentsScreen().route +
                    "?post_id={post_id}&community_id={community_id}&screen_name={screen_name}"
        ) {
            // Post comments build their content from the controller, with post_id, community_id
            // and screen_name left as undeclared strings.
            PostCommentRouteContent(navController = navController)(it)
        }

        // Verification selection takes no arguments.
        composable(
            route = Screen.VerificationSelectionScreen().route,
            content = ScreenComposables.verificationSelectionScreen
        )

        // id defaults to "", so the bare route opens the screen with an empty id.
        composable(
            route = Screen.ConnectionsForYouScreen().route
                .plus("?id={id}"),
            arguments = listOf(
                navArgument("id") {
                    type = NavType.StringType
                    defaultValue = ""
                }),
            content = ScreenComposables.connectionsForYouScreen
        )

        // Coach card takes no arguments.
        composable(
            route = Screen.CoachCardScreen().route,
            content = ScreenComposables.coachCardScreen
        )

        // launch_welcome_screen is a declared Boolean that defaults to false.
        // "<route>?launch_welcome_screen=true" yields true, and the bare route yields false.
        composable(
            route = Screen.RecommendationConnectionScreenRoute().route
                .plus("?launch_welcome_screen={launch_welcome_screen}"),
            arguments = listOf(
                navArgument("launch_welcome_screen") {
                    type = NavType.BoolType
                    defaultValue = false
                }),
            content = ScreenComposables.recommendationConnectionScreen
        )

        // Passport fallback takes no arguments.
        composable(
            route = Screen.PassportFallbackScreen().route,
            content = ScreenComposables.passportFallbackScreen
        )

        // type is undeclared, so it arrives as a string or is absent.
        composable(
            route = Screen.ConnectionsSeeAllScreen().route
                .plus("?type={type}"),
            content = ScreenComposables.connectionsSeeAllScreen
        )

        // Global search and connections search are plain routes. The screen_name-based Search
        // route above is a separate destination.
        composable(
            route = Screen.GlobalSearch().route,
            content = ScreenComposables.globalSearchScreen
        )

        composable(
            route = Screen.ConnectionsSearchScreen().route,
            content = ScreenComposables.connectionsSearchScreen
        )

        // Both share arguments default to "". Navigating to "<route>?share_type=post" gives
        // share_type = "post" and share_id = "".
        composable(
            route = Screen.ShareAndReferScreen().route
                .plus("?share_type={share_type}&share_id={share_id}"),
            arguments = listOf(
                navArgument("share_type") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("share_id") {
                    type = NavType.StringType
                    defaultValue = ""
                }
            ),
            content = ScreenComposables.shareAndReferScreen
        )

    }
}

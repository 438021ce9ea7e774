/*
 * Maps each navigation destination to the composable content it shows. Top-level ScreenComposable
 * values build a screen from a Hilt view model, and some of them also read arguments from the back
 * stack entry's Bundle. ScreenComposables exposes those values, mostly wrapped as NavComposable
 * lambdas that forward the entry. It also holds inline lambdas for screens that need no argument
 * handling. Every hiltViewModel call runs inside composition, so a view model is requested only
 * when the nav host actually renders that destination. Most missing string arguments become empty
 * strings rather than null.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.benefits.pager.BenefitScreen
import app.communitypage.CommunityPage
import app.contacts.ui.AskContactPermissions
import app.evrelio.ui.PersonalizePrivacyUiScreen
import app.search.post.SearchPostScreen
import app.userlisting.sheets.NftBottomSheet
import auth.emaillogin.ui.LoginWithEmailScreen
import auth.emaillogin.ui2.LoginWithEmailAuthLandingScreen
import createpost.ui.ChooseContentTypeLandingPage
import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.feature.appbenefits.presentation.viewmodels.BenefitViewModelImpl
import com.zalroria.coto.features.user.evvilio.presentation.viewmodel.PersonalizeHistoryViewModelImpl
import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import com.zalroria.coto.features.user.evrelio.presentation.viewmodel.PersonalizePrivacyViewModelImpl
import com.zalroria.coto.splash.presentation.viewmodel.SplashViewModel
import ralrilio.fallback.ui.FacialVerificationFallbackScreen
import landing.category.PersonalizeInterestUiScreen
import evvilio.ui.PersonalizeHistoryScreen
import splash.ui.SplashScreen

/** A destination's content, for a composable or a dialog destination. */
internal typealias ScreenComposable = @Composable (NavBackStackEntry) -> Unit

/** A composable destination's content, as NavGraphBuilder.composable takes it. */
internal typealias NavComposable = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/**
 * Each top-level value is one lambda, created once when the file is initialised. A destination
 * that is never shown never calls hiltViewModel.
 */
internal val ScreenSplash: ScreenComposable = { SplashScreen(hiltViewModel<SplashViewModel>()) }
internal val ScreenBenefit: ScreenComposable = { BenefitScreen(hiltViewModel<BenefitViewModelImpl>()) }
internal val ScreenLoginWithEmailValidatedSuccessfully: ScreenComposable =
    { LoginWithEmailAuthLandingScreen(hiltViewModel<LoginWithEmailValidationViewModel>()) }
internal val ScreenLoginWithEmail: ScreenComposable = {
    LoginWithEmailScreen(hiltViewModel<LoginWithEmailViewModel>())
}
internal val ScreenPersonalizeInterest: ScreenComposable = { backStackEntry ->
    // Nothing is shown when the entry carries no arguments
    val arguments = backStackEntry.arguments
    if (arguments != null) {
        // A missing or null from_type becomes an empty string, so the screen always receives a
        // non-null value.
        val fromType = arguments.getString("from_type") ?: ""
        // The default "true" is used only when the key is absent or null. toBoolean is true only
        // for "true" in any letter case, so "TRUE" gives true while "yes" or "1" gives false.
        val isBackCtaShown = arguments.getString("is_back_cta_shown", "true").toBoolean()
        // The view model is requested inside the non-null branch, after the arguments are read. An
        // entry with no Bundle therefore creates neither UI nor view model.
        PersonalizeInterestUiScreen(fromType, isBackCtaShown, hiltViewModel<PersonalizeInterestViewModelImpl>())
    }
}
internal val ScreenPersonalizeHistory: ScreenComposable = { PersonalizeHistoryScreen(hiltViewModel<PersonalizeHistoryViewModelImpl>()) }
internal val ScreenPersonalizePrivacy: ScreenComposable = { PersonalizePrivacyUiScreen(hiltViewModel<PersonalizePrivacyViewModelImpl>()) }

/**
 * Asks for two view models of different types, both from the same entry's store. The paging
 * provider is handed to the screen separately from the search view model.
 */
internal val ScreenSearchPost: ScreenComposable = {
    val searchPostViewModel : com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl = hiltViewModel()
    val PagingUIProviderViewModel : com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel = hiltViewModel()
    SearchPostScreen(viewModel = searchPostViewModel, pagingUIProvider = PagingUIProviderViewModel)
}
internal val ScreenChooseContentType: ScreenComposable = { backStackEntry ->
    // Nothing is shown when the entry carries no arguments
    val arguments = backStackEntry.arguments
    if (arguments != null) {
        // All three IDs fall back to an empty string, so the landing page receives "" rather than
        // null when a route omits one.
        val communityId = arguments.getString("community_id") ?: ""
        val channelId = arguments.getString("channel_id") ?: ""
        val fromType = arguments.getString("from_type") ?: ""
        val chooseContentTypeViewModel : com.zalroria.coto.features.createpost.presentation.viewmodel.ChooseContentTypeViewModelImpl = hiltViewModel()
        ChooseContentTypeLandingPage(communityId, channelId, fromType, viewModel = chooseContentTypeViewModel)
    }
}
internal val ScreenCommunityPage: ScreenComposable = {
    val viewModel : com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel = hiltViewModel()
    CommunityPage(model = viewModel)
}
internal val ScreenFacialVerificationFallback: ScreenComposable = {
    val facialVerificationFallbackImplViewModel : com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.FacialVerificationFallbackViewModelImpl = hiltViewModel()
    FacialVerificationFallbackScreen(viewModel = facialVerificationFallbackImplViewModel)
}
/**
 * Its declared type is the plain ScreenComposable, matching the nftBottomSheetScreen member that
 * holds it directly.
 */
internal val ScreenNftBottomSheet: ScreenComposable = {
    val nftBottomSheetViewModelImpl: com.zalroria.coto.features.common.userlisting.presentation.viewmodels.NftBottomSheetViewModelImpl = hiltViewModel()
    NftBottomSheet(viewModel = nftBottomSheetViewModelImpl)
}
internal val ScreenAskContactPermissions: ScreenComposable = {
    val askContactPermissionsViewModel : com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl = hiltViewModel()
    AskContactPermissions(viewModel = askContactPermissionsViewModel)
}

/**
 * The content of each top-level destination of the nav graph: the screen composable with its view
 * model from hiltViewModel(), scoped to the destination's back stack entry, and the arguments its
 * route carries.
 */
internal object ScreenComposables {
    /**
     * These NavComposable lambdas ignore their AnimatedContentScope receiver. Wrappers like this
     * one just forward the back stack entry to the matching top-level ScreenComposable.
     */
    val splashScreen: NavComposable = { ScreenSplash(it) }
    /**
     * Here hiltViewModel infers the view model type from the called screen's parameter, so that
     * screen's signature decides which view model is created.
     */
    val noInternetScreen: NavComposable = { app.nointernet.ui.NoInternetScreen(viewModel = hiltViewModel()) }
    val welcomeAuthScreen: NavComposable = { me.WelcomeAuthScreen(model = hiltViewModel()) }
    val authLandingScreen: NavComposable = { auth.landing.AuthLandingScreenWithViewModel(hiltViewModel()) }
    val forceUpdateScreen: NavComposable = { common.forceupdate.ui.ForceUpdateScreen(hiltViewModel()) }
    val genderSelectionScreen: NavComposable = { genderselection.GenderScreen(hiltViewModel()) }
    val genderMaleErrorScreen: NavComposable = { gendererror.ui.GenderErrorRoute(hiltViewModel()) }
    val mobileLoginScreen: NavComposable = { loginscreen.LoginWithMobileLandingScreen(hiltViewModel()) }
    val enterOtpScreen: NavComposable = { loginscreen.SubmitOTPScreen(hiltViewModel()) }
    val benefitScreen: NavComposable = { ScreenBenefit(it) }
    val loginWithEmailValidationScreen: NavComposable = { ScreenLoginWithEmailValidatedSuccessfully(it) }
    val emailLoginScreen: NavComposable = { ScreenLoginWithEmail(it) }
    val personalizeInterestScreen: NavComposable = { ScreenPersonalizeInterest(it) }
    val personalizeHistoryScreen: NavComposable = { ScreenPersonalizeHistory(it) }
    val personalizePrivacyScreen: NavComposable = { ScreenPersonalizePrivacy(it) }
    val personalizeLandingScreen: NavComposable = { quatatro.ui.PersonalizeLandingScreen(viewModel = hiltViewModel()) }
    /**
     * A missing TITLE_BROWSE_CATEGORY key and a missing Bundle both give an empty title. Unlike
     * the guarded screens above, this screen is still shown in that case.
     */
    val browseCategoriesScreen: NavComposable = {
        showmore.categories.showMoreScreen(
            title = it.arguments?.getString("TITLE_BROWSE_CATEGORY") ?: "",
            viewModel = hiltViewModel(),
        )
    }
    /**
     * collectAsState subscribes to uiState and recomposes this lambda on each new value. Only
     * state.data reaches the screen, and onNext is given a value built from the same view model.
     */
    val facialRecognitionIntroScreen: NavComposable = {
        val viewModel: com.zalroria.coto.features.facialrecognitionintro.presentation.viewmodel.FacialRecognitionIntroViewModelImpl =
            hiltViewModel()
        val state by viewModel.uiState.collectAsState()
        app.landeren.FacialIntroScreen(state.data, onNext = landeren.app.GoToCameraScreenReference(viewModel))
    }
    val setUpPasswordScreen: NavComposable = { auth.emaillogin.ui2.SetUpNewPasswordScreen(hiltViewModel()) }
    val facialCaptureScreen: NavComposable = { obrerio.ui.FacialCapture(hiltViewModel()) }
    val faceVideoPreviewScreen: NavComposable = { compose.wrappers.FaceVideoPreviewScreen(model = hiltViewModel()) }
    val facialVerificationProgressScreen: NavComposable = { ralrilio.ui.FacialVerificationProgressScreen(hiltViewModel()) }
    /**
     * Shows a fixed screen: no view model is requested and the entry is not read.
     */
    val facialVerificationSuccessScreen: NavComposable = { app.verification.ApprovedScreen() }
    val facialVerificationFailedScreen: NavComposable = { app.verification.FacialVerificationFailedScreen(viewModel = hiltViewModel()) }
    val welcomeLandingScreen: NavComposable = { torlazo.ui.WelcomeLandingScreen(impl = hiltViewModel()) }
    val findYouFriendsScreen: NavComposable = { norvito.ui.FindYourFriendsContent(viewModel = hiltViewModel()) }
    val setUserNameScreen: NavComposable = { setusername.ui.SetUserNameScreen(hiltViewModel()) }
    val forgotPasswordScreen: NavComposable = { forgotpassword.ui.ForgotPasswordScreen(hiltViewModel()) }
    val forgotPasswordSuccessScreen: NavComposable = { forgotpassword.ui.ForgotPasswordSuccessScreen(hiltViewModel()) }
    /**
     * Reads the lowercase title key, not TITLE_BROWSE_CATEGORY. Both view models come from this
     * entry's store.
     */
    val seeAllCommunitiesScreen: NavComposable = {
        raltelio.view.SeeAllScreen(
            title = it.arguments?.getString("title") ?: "",
            communityViewModel = hiltViewModel(),
            pagingUIProviderViewModel = hiltViewModel(),
        )
    }
    /**
     * The entry is passed through unchanged, along with its receiverless content.
     */
    val searchScreen: NavComposable = { SearchRouteContent(it) }
    val fullScreenPostScreen: NavComposable = { FullScreenRouteContent(it) }
    val searchPostScreen: NavComposable = { ScreenSearchPost(it) }
    val chooseContentTypeScreen: NavComposable = { ScreenChooseContentType(it) }
    val communityPageScreen: NavComposable = { ScreenCommunityPage(it) }
    val facialVerificationFallbackScreen: NavComposable = { ScreenFacialVerificationFallback(it) }
    /**
     * Holds the ScreenComposable itself rather than a wrapper, so this member has no
     * AnimatedContentScope receiver. Per the typealias doc, that is the form a dialog
     * destination's content takes.
     */
    val nftBottomSheetScreen: ScreenComposable = ScreenNftBottomSheet
    val askContactPermissionsScreen: ScreenComposable = ScreenAskContactPermissions
    val verificationSelectionScreen: NavComposable = { quaviza.ui.VerificationSelectionScreen(viewModel = hiltViewModel()) }
    val connectionsForYouScreen: NavComposable = { app.connections.foryou.ConnectionsForYouScreen(viewModel = hiltViewModel()) }
    val coachCardScreen: NavComposable = { app.briritra.ui.CoachCardScreen(hiltViewModel()) }
    /**
     * getBoolean already returns false for a missing key, so the elvis default matters only when
     * the entry has no Bundle. Either way the welcome screen stays off unless the route sets true.
     */
    val recommendationConnectionScreen: NavComposable = {
        app.contacts.ui.RecommendationConnectionScreen(
            recommendationConnectionViewModel = hiltViewModel(),
            showWelcomeScreen = it.arguments?.getBoolean("launch_welcome_screen") ?: false,
        )
    }
    /**
     * The raw back stack entry is handed to the screen together with its view model, so that
     * screen can read the entry itself.
     */
    val passportFallbackScreen: NavComposable = { renratia.ui.PassportFallbackScreen(hiltViewModel(), it) }
    val connectionsSeeAllScreen: NavComposable = { connections.ui.ConnectionsSeeAllScreen(viewModel = hiltViewModel()) }
    val globalSearchScreen: NavComposable = { globalsearch.ui.GlobalSearchScreen(hiltViewModel()) }
    /**
     * No view model is requested and no argument is read; the screen is called with no parameters.
     */
    val connectionsSearchScreen: NavComposable = { app.connections.search.ConnectionsSearchScreen() }
    val shareAndReferScreen: NavComposable = { ri.ShareAndReferScreen(hiltViewModel()) }
}

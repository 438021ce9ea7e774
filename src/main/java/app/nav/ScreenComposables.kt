package app.nav

import androidx.hilt.navigation.compose.hiltViewModel
import app.nav.BenefitScreen
import app.communitypage.CommunityPage
import app.contacts.ui.AskContactPermissions
import app.evrelio.ui.EvreLioUiScreen
import app.search.post.SearchPostScreen
import app.userlisting.sheets.NftBottomSheet
import auth.emaillogin.ui.LoginWithEmailScreen
import auth.emaillogin.ui2.LoginWithEmailAuthLandingScreen
import createpost.ui.ChooseContentTypeLandingPage
import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.feature.appbenefits.presentation.viewmodels.BenefitViewModelImpl
import com.zalroria.coto.features.user.evvilio.presentation.viewmodel.EvviLioViewModelImpl
import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import com.zalroria.coto.features.user.evrelio.presentation.viewmodel.EvreLioViewModelImpl
import com.zalroria.coto.splash.presentation.viewmodel.SplashViewModel
import ralrilio.fallback.ui.RalriLioFallbackRoute
import landing.category.PersonalizeInterestUiScreen
import evvilio.ui.EvviLioScreen
import splash.ui.SplashScreen

/**
 * Each screen asks for its view model inside the composable, so the instance belongs to the
 * ViewModelStoreOwner current at that point.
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
        // A missing or null "from_type" is passed on as an empty string rather than null.
        val fromType = arguments.getString("from_type") ?: ""
        // Bundle.getString returns "true" when the key is absent or its value is null, so the back
        // button shows by default. toBoolean() is case-insensitive and gives false for any other
        // text, so "yes" or "1" hides the button.
        val isBackCtaShown = arguments.getString("is_back_cta_shown", "true").toBoolean()
        PersonalizeInterestUiScreen(fromType, isBackCtaShown, hiltViewModel<PersonalizeInterestViewModelImpl>())
    }
}
internal val ScreenEvviLio: ScreenComposable = { EvviLioScreen(hiltViewModel<EvviLioViewModelImpl>()) }
internal val ScreenEvreLio: ScreenComposable = { EvreLioUiScreen(hiltViewModel<EvreLioViewModelImpl>()) }

/**
 * Each hiltViewModel() call is resolved by its own declared type against the current
 * ViewModelStoreOwner. Both view models therefore share this entry's lifetime but stay separate
 * instances.
 */
internal val ScreenSearchPost: ScreenComposable = {
    val searchPostViewModel : com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl = hiltViewModel()
    val PagingUIProviderViewModel : com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel = hiltViewModel()
    SearchPostScreen(viewModel = searchPostViewModel, pagingUIProviderViewModel = PagingUIProviderViewModel)
}
internal val ScreenChooseContentType: ScreenComposable = { backStackEntry ->
    // Nothing is shown when the entry carries no arguments
    val arguments = backStackEntry.arguments
    if (arguments != null) {
        // Missing or null ids become empty strings, so the landing page must treat "" as having no
        // community or channel.
        val communityId = arguments.getString("community_id") ?: ""
        val channelId = arguments.getString("channel_id") ?: ""
        val fromType = arguments.getString("from_type") ?: ""
        // This view model is requested only when arguments exist, so an entry without arguments
        // never creates one.
        val chooseContentTypeViewModel : com.zalroria.coto.features.createpost.presentation.viewmodel.ChooseContentTypeViewModelImpl = hiltViewModel()
        ChooseContentTypeLandingPage(communityId, channelId, fromType, viewModel = chooseContentTypeViewModel)
    }
}
internal val ScreenCommunityPage: ScreenComposable = {
    val viewModel : com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel = hiltViewModel()
    CommunityPage(viewModel = viewModel)
}
internal val ScreenRalriLioFallback: ScreenComposable = {
    val ralriLioFallbackImplViewModel : com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.RalriLioFallbackViewModelImpl = hiltViewModel()
    RalriLioFallbackRoute(viewModel = ralriLioFallbackImplViewModel)
}
internal val ScreenNftBottomSheet: ScreenComposable = {
    val nftBottomSheetViewModelImpl: com.zalroria.coto.features.common.userlisting.presentation.viewmodels.NftBottomSheetViewModelImpl = hiltViewModel()
    NftBottomSheet(viewModel = nftBottomSheetViewModelImpl)
}
internal val ScreenAskContactPermissions: ScreenComposable = {
    val askContactPermissionsViewModel : com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl = hiltViewModel()
    AskContactPermissions(viewModel = askContactPermissionsViewModel)
}

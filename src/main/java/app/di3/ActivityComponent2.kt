/*
 * Serves as the activity-level node of a Hilt dependency graph. It holds the application component
 * and the activity-retained component as parents and hands them to every child builder it creates.
 * Hilt's default ViewModel factory gets two things from getHiltInternalFactoryFactory: the fixed
 * set of ViewModel class-name keys and a builder for the ViewModel component. Fragment and view
 * builders also receive this instance as their activity parent, while the ViewModel builder
 * receives only the two outer components. injectMainActivity works on its own: it copies
 * application-level objects into the activity's fields and uses no state from the builder methods.
 */
package app.di3

import com.zalroria.coto.view.MainActivity
import com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordSuccessViewModel_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.auth.welcome.presentation.viewmodels.WelcomeAuthViewModel_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.feature.appbenefits.presentation.viewmodels.BenefitViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.feature.countriesdata.presentation.viewmodels.CountryCodeViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.feature.countriesdata.presentation.viewmodels.NumberScreenViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.NftBottomSheetViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.ContentModerationViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.connectionsforyou.presentation.viewmodels.ConnectionsForYouViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels.CommunityConnectionsViewModel_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels.CommunityTypeViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.postinteraction.report.presentations.viewmodels.ReportViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels.FindYourFriendsViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.user.quatatro.presentation.viewmodels.PersonalizeLandingViewModel_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.user.torlazo.presentation.viewmodels.WelcomeLandingViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels.DeleteProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel_HiltModules_KeyModule_ProvideFactory
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel_HiltModules_KeyModule_ProvideFactory
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.internal.Preconditions
import com.google.common.collect.ImmutableSet

/**
 * Keeps no state beyond its two parent references and a reference to itself, all fixed at
 * construction. Each builder method creates a new builder from these on every call, so this class
 * caches nothing it builds.
 */
class ActivityComponent2(
    val applicationComponent: AppComponent2,
    val activityRetainedComponent: ActivityRetainedComponentImpl,
) : ActivitySubcomponent() {

    /**
     * Points to this same instance. It is the value passed as the activity parent to the fragment
     * and view builders, so those builders are tied to this particular activity component.
     */
    val selfComponent: ActivityComponent2 = this

    /**
     * Pairs the key set from getViewModelKeys with a newly made ViewModel component builder.
     * getViewModelKeys allocates a new immutable set on each call, so every call here also
     * rebuilds the key set.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
        // Builds the ViewModelComponentBuilder2 directly with the same two parents as
        // getViewModelComponentBuilder, so both paths give equivalent builders. A change to the
        // builder's constructor arguments must be made in both places.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            getViewModelKeys(), ViewModelComponentBuilder2(
                applicationComponent,
                activityRetainedComponent
            )
        )
    }

    /**
     * Returns the fully qualified class names of the ViewModels that go through the ViewModel
     * component. A class whose name is missing from this set is not built through that component,
     * so a new Hilt ViewModel needs its name added here, either as a literal or through its
     * KeyModule factory.
     */
    override fun getViewModelKeys(): Set<String> {
        // Entries come from two sources. Some are string literals wrapped in
        // Preconditions.checkNotNullFromProvides, which throws NullPointerException only on null
        // and otherwise returns its argument unchanged, so a literal passes straight through. The
        // others are provide() calls on per-ViewModel KeyModule factories. ImmutableSet.of rejects
        // any null element with NullPointerException, drops duplicates and keeps first-insertion
        // order. A name listed twice is therefore harmless, but a single null from any source
        // makes the whole call fail.
        return ImmutableSet.of<String>(
            Preconditions.checkNotNullFromProvides("com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl"),
            BenefitViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.common.presentation.bottomnavigation.controller.BottomNavigationViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.renratia.presentation.viewmodel.CameraViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.createpost.presentation.viewmodel.ChooseContentTypeViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.briritra.presentation.viewmodel.CoachCardViewModel"),
            CommunityCategoryViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            CommunityConnectionsViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel"),
            CommunityProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.CommunityProfileSettingsViewModelImpl"),
            CommunityTypeViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            ConnectionsForYouViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel"),
            ContentModerationViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            CountryCodeViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.createcommunity.common.presentations.CreateCommunityGlobalViewModel"),
            CreateCommunityViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl"),
            DeleteProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            EditCommunityProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            EditUserProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.obrerio.presentation.viewmodel.FacialCaptureViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.facialrecognitionintro.presentation.viewmodel.FacialRecognitionIntroViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationFailedViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.FacialVerificationFallbackViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.FacialVerificationProgressViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationSuccessViewModelImpl"),
            FindYourFriendsViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.common.presentation.forceupdate.presentation.ForceUpdateViewModelImpl"),
            ForgotPasswordSuccessViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            ForgotPasswordViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenTextViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.genderselection.presentation.viewmodel.gendererror.GenderErrorViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.genderselection.presentation.viewmodel.genderselection.GenderViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.auth.gmaillogin.presentation.viewmodel.GmailViewModelImpl"),
            Preconditions.checkNotNullFromProvides("feed.viewmodel.continuations.HomeFeedViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.presentation.selvanix.ConnectivityMonitorViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.view.viewmodel.MainActivityViewModel"),
            NftBottomSheetViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.splashnointernet.presentation.viewmodel.NoInternetViewModelImpl"),
            NumberScreenViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.renratia.presentation.viewmodel.PassportFallbackViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.user.evvilio.presentation.viewmodel.PersonalizeHistoryViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl"),
            PersonalizeLandingViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.user.evrelio.presentation.viewmodel.PersonalizePrivacyViewModelImpl"),
            PostCommentViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl"),
            ReportViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.splash.presentation.viewmodel.SplashViewModel"),
            UserCommunityTabViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            UserConnectionTabViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.userprofile.history.presentations.viewmodel.UserProfileHistoryViewModelImpl"),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl"),
            UserProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel.UserProfileVisibilityViewModel"),
            UsersListingViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            Preconditions.checkNotNullFromProvides("com.zalroria.coto.features.quaviza.presentation.viewmodel.VerificationSelectionViewModelImpl"),
            WelcomeAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            WelcomeLandingViewModelImpl_HiltModules_KeyModule_ProvideFactory.provide()
        )
    }

    /**
     * Creates a new builder on each call with only the application and activity-retained
     * components, not this activity component. Whatever the ViewModel component builds is
     * therefore given no reference to this activity-level object, which lets ViewModels outlive
     * the activity instance that made them.
     */
    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder {
        return ViewModelComponentBuilder2(applicationComponent, activityRetainedComponent)
    }

    /**
     * Passes selfComponent as the third parent after the application and retained components. Each
     * fragment component built from the returned builder is therefore bound to this specific
     * activity component. A new builder is made per call, so two calls never share builder state.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder {
        return FragmentComponentBuilder2(
            applicationComponent,
            activityRetainedComponent,
            selfComponent
        )
    }

    /**
     * Views get the same three parents as fragments, and a new ViewComponentBuilder2 is made on every
     * call.
     */
    override fun viewComponentBuilder(): ViewComponentBuilder {
        return ViewComponentBuilder2(applicationComponent, activityRetainedComponent, selfComponent)
    }

    /**
     * Fills MainActivity's fields by direct assignment, so these properties must be settable from
     * outside the activity. Every value comes from the application component; nothing is taken
     * from this component or from the retained one. Four values come from Provider.get(), and the
     * time-zone receiver comes from a component method. Whether repeated injection hands over the
     * same instances therefore depends on how those bindings are scoped, not on anything in this
     * class.
     */
    override fun injectMainActivity(mainActivity: MainActivity) {
        // Local alias only. Every read below goes through this one application component, so all
        // five fields come from the same graph.
        val appComponent = applicationComponent
        mainActivity.screenNavigator = appComponent.navigatorProvider.get()
        mainActivity.deeplinkHandler = appComponent.deeplinkHandlerProvider.get()
        mainActivity.userNavigator = appComponent.userNavigationControllerProvider.get()
        // Unlike the neighbouring lines, this value comes from a method on the component rather
        // than from a held Provider. Whether it is shared or new each time is decided by that
        // method's binding.
        mainActivity.timeZoneChangedReceiver = appComponent.timeZoneChangedReceiver()
        mainActivity.branchSdkInitializer = appComponent.branchSdkInitializerProvider.get()
    }
}

/*
 * Declares the view-model-scoped Dagger subcomponent. Its module list supplies the bindings that
 * view models can draw on. It also implements the Hilt view-model factories entry point, so the
 * factory can look up view models through it. Dagger generates the implementation from these
 * annotations, so the class declares no members. ViewModelSubcomponentModule names it as a
 * subcomponent, which lets a parent component create instances of it.
 */
package app.di3;

import com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordSuccessViewModel_HiltModules;
import com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordViewModelImpl_HiltModules;
import com.zalroria.coto.auth.welcome.presentation.viewmodels.WelcomeAuthViewModel_HiltModules;
import com.zalroria.coto.feature.appbenefits.presentation.viewmodels.BenefitViewModelImpl_HiltModules;
import com.zalroria.coto.feature.countriesdata.presentation.viewmodels.CountryCodeViewModelImpl_HiltModules;
import com.zalroria.coto.feature.countriesdata.presentation.viewmodels.NumberScreenViewModelImpl_HiltModules;
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.NftBottomSheetViewModelImpl_HiltModules;
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel_HiltModules;
import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl_HiltModules;
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel_HiltModules;
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.ContentModerationViewModelImpl_HiltModules;
import com.zalroria.coto.features.connectionsforyou.presentation.viewmodels.ConnectionsForYouViewModelImpl_HiltModules;
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl_HiltModules;
import com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels.CommunityConnectionsViewModel_HiltModules;
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl_HiltModules;
import com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels.CommunityTypeViewModelImpl_HiltModules;
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl_HiltModules;
import com.zalroria.coto.features.postinteraction.report.presentations.viewmodels.ReportViewModelImpl_HiltModules;
import com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels.FindYourFriendsViewModelImpl_HiltModules;
import com.zalroria.coto.features.user.quatatro.presentation.viewmodels.PersonalizeLandingViewModel_HiltModules;
import com.zalroria.coto.features.user.torlazo.presentation.viewmodels.WelcomeLandingViewModelImpl_HiltModules;
import com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels.DeleteProfileViewModelImpl_HiltModules;
import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl_HiltModules;
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel_HiltModules;
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel_HiltModules;
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel_HiltModules;

import dagger.Subcomponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.internal.GeneratedComponent;

@ViewModelScoped
@Subcomponent(
        modules = {
                app.contacts.ContactsTaskModule.class,
                app.landing.LandingViewModelModule.class,
                BenefitViewModelImpl_HiltModules.BindsModule.class,
                app.bottomnav.tasks.BottomNavModule.class,
                app.renratia.actions.PassportFallbackModule.class,
                createpost.CreatePostModule.class,
                app.notifications.NotificationsModule.class,
                CommunityCategoryViewModelImpl_HiltModules.BindsModule.class,
                CommunityConnectionsViewModel_HiltModules.BindsModule.class,
                app.communityfeed.coroutines.ViewModelModule.class,
                community.landing.CommunityLandingModule.class,
                CommunityProfileViewModel_HiltModules.BindsModule.class,
                app.raltelio.effects.SeeAllEffectsModule.class,
                nornetro.CommunityProfileSettingsModule.class,
                CommunityTypeViewModelImpl_HiltModules.BindsModule.class,
                ConnectionsForYouViewModelImpl_HiltModules.BindsModule.class,
                app.connections2.ConnectionsListModule.class,
                app.connections2.ConnectionsRequestModule.class,
                app.connections2.ConnectionsFilterModule.class,
                app.connections2.ConnectionsSearchModule.class,
                app.connections2.ConnectionsSortModule.class,
                app.connections2.ConnectionsInviteModule.class,
                app.connections2.ConnectionsBlockModule.class,
                ContentModerationViewModelImpl_HiltModules.BindsModule.class,
                CountryCodeViewModelImpl_HiltModules.BindsModule.class,
                app.createcommunity.CreateCommunityModule.class,
                CreateCommunityViewModelImpl_HiltModules.BindsModule.class,
                createpost.CreatePostSubModule.class,
                DeleteProfileViewModelImpl_HiltModules.BindsModule.class,
                EditCommunityProfileViewModelImpl_HiltModules.BindsModule.class,
                EditUserProfileViewModelImpl_HiltModules.BindsModule.class,
                app.otp.OtpModule.class,
                app.profile.ProfileModule.class,
                torvarix.FaceVideoPreviewModule.class,
                landeren.app.FacialIntroModule.class,
                obretec.viewmodel.ViewModelModule.class,
                app.fallback.FallbackModule.class,
                app.telreza.FacialVerificationModule.class,
                obretec.viewmodel.ViewModelBindModule.class,
                FindYourFriendsViewModelImpl_HiltModules.BindsModule.class,
                app.viewmodel.AppViewModelModule.class,
                ForgotPasswordSuccessViewModel_HiltModules.BindsModule.class,
                ForgotPasswordViewModelImpl_HiltModules.BindsModule.class,
                app.cyvaro.actions.FullScreenPostModule.class,
                app.cyvaro.actions.FullScreenPostActionsModule.class,
                app.cyvaro.actions.FullScreenPostStateModule.class,
                app.gendererror.GenderErrorModule.class,
                app.genderselection.GenderSelectionModule.class,
                globalsearch.viewmodel.GlobalSearchModule.class,
                app.gmaillogin.GmailLoginModule.class,
                HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
                app.feed.FeedModule.class,
                app.inappnotification.InAppNotificationModule.class,
                app.selvanix.ConnectivityMonitorViewModelModule.class,
                app.community.invite.CommunityInviteModule.class,
                app.emailvalidation.EmailValidationModule.class,
                app.viewmodels.shared.SharedViewModelModule.class,
                app.otp.OtpActionsModule.class,
                app.viewmodel.coroutines.CoroutinesModule.class,
                NftBottomSheetViewModelImpl_HiltModules.BindsModule.class,
                app.nointernet.NoInternetModule.class,
                NumberScreenViewModelImpl_HiltModules.BindsModule.class,
                app.viewmodels.base.BaseViewModelModule.class,
                app.renratia.actions.PassportFallbackStateModule.class,
                app.personalize.history.PersonalizeHistoryModule.class,
                app.personalize.interests.PersonalizeInterestsModule.class,
                PersonalizeLandingViewModel_HiltModules.BindsModule.class,
                app.personalize.privacy.PersonalizePrivacyModule.class,
                PostCommentViewModelImpl_HiltModules.BindsModule.class,
                app.viewmodel.scope.ViewModelModule.class,
                app.contacts.ContactsPermissionModule.class,
                ReportViewModelImpl_HiltModules.BindsModule.class,
                app.viewmodels.common.CommonViewModelModule.class,
                search.community.viewmodel.CommunitySearchModule.class,
                selectcommunity.viewmodel.coroutines.SelectCommunityModule.class,
                app.emailvalidation.EmailValidationStateModule.class,
                setusername2.SetUsernameModule.class,
                app.sharerefer.ShareAndReferModule.class,
                app.viewmodels.support.SupportViewModelModule.class,
                app.splash.SplashModule.class,
                UserCommunityTabViewModel_HiltModules.BindsModule.class,
                UserConnectionTabViewModel_HiltModules.BindsModule.class,
                app.viewmodels.core.CoreViewModelModule.class,
                profilesettings.ProfileSettingsModule.class,
                UserProfileViewModel_HiltModules.BindsModule.class,
                app.profilevisibility.UserProfileVisibilityModule.class,
                UsersListingViewModel_HiltModules.BindsModule.class,
                app.quaviza.VerificationSelectionModule.class,
                WelcomeAuthViewModel_HiltModules.BindsModule.class,
                WelcomeLandingViewModelImpl_HiltModules.BindsModule.class,
        }
)
public abstract class ViewModelSubcomponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent {
}

/*
 * Dagger subcomponent that acts as Hilt's activity-retained component, whose scoped bindings
 * outlive a single activity instance. It is declared a child through
 * ActivityRetainedSubcomponentModule. It in turn becomes parent of ActivitySubcomponent through
 * ActivitySubcomponentModule. Its module list pulls in the feature modules and the Hilt KeyModule
 * of each ViewModel, which tells the ViewModel factory that ViewModel can be injected. The
 * implemented interfaces expose the activity component builder and the retained lifecycle to
 * Hilt's ActivityComponentManager and ActivityRetainedComponentManager.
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
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent(
    modules = {
      core.AppStartModule.class,
      account.AccountModule.class,
      BenefitViewModelImpl_HiltModules.KeyModule.class,
      bookmarks.BookmarksModule.class,
      chat.ChatListModule.class,
      content.CommentsModule.class,
      camera.CameraModule.class,
      catalog.CatalogModule.class,
      CommunityCategoryViewModelImpl_HiltModules.KeyModule.class,
      CommunityConnectionsViewModel_HiltModules.KeyModule.class,
      communitydetails.CommunityDetailsModule.class,
      app.communityfeed.coroutines.ActivityRetainedModule.class,
      communitymembers.CommunityMembersModule.class,
      CommunityProfileViewModel_HiltModules.KeyModule.class,
      communityrequests.CommunityRequestsModule.class,
      communitysettings.CommunitySettingsModule.class,
      CommunityTypeViewModelImpl_HiltModules.KeyModule.class,
      ConnectionsForYouViewModelImpl_HiltModules.KeyModule.class,
      connections.ConnectionsInviteModule.class,
      connections.ConnectionsListModule.class,
      connections.ConnectionsMutualModule.class,
      connections.ConnectionsPendingModule.class,
      connections.ConnectionsRequestsModule.class,
      connections.ConnectionsSearchModule.class,
      connections.ConnectionsSentModule.class,
      contacts.ContactsModule.class,
      ContentModerationViewModelImpl_HiltModules.KeyModule.class,
      CountryCodeViewModelImpl_HiltModules.KeyModule.class,
      coverphoto.CoverPhotoModule.class,
      CreateCommunityViewModelImpl_HiltModules.KeyModule.class,
      content.CreatePostModule.class,
      DeleteProfileViewModelImpl_HiltModules.KeyModule.class,
      EditCommunityProfileViewModelImpl_HiltModules.KeyModule.class,
      EditUserProfileViewModelImpl_HiltModules.KeyModule.class,
      engagement.EngagementModule.class,
      ActivitySubcomponentModule.class,
      ViewModelSubcomponentModule.class,
      explore.ExploreModule.class,
      feed.FeedModule.class,
      feedback.FeedbackModule.class,
      feedfilters.FeedFiltersModule.class,
      feedposts.FeedPostsModule.class,
      files.FileListModule.class,
      filepicker.FilePickerModule.class,
      filesharing.FileSharingModule.class,
      files.FileUploadModule.class,
      FindYourFriendsViewModelImpl_HiltModules.KeyModule.class,
      follow.FollowModule.class,
      ForgotPasswordSuccessViewModel_HiltModules.KeyModule.class,
      ForgotPasswordViewModelImpl_HiltModules.KeyModule.class,
      gallery.GalleryAlbumsModule.class,
      gallery.GalleryPickerModule.class,
      gallery.GalleryViewerModule.class,
      groups.GroupsModule.class,
      guidelines.GuidelinesModule.class,
      hashtags.HashtagsModule.class,
      help.HelpModule.class,
      highlights.HighlightsModule.class,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      home.HomeModule.class,
      imagecrop.ImageCropModule.class,
      interests.InterestsModule.class,
      invites.InvitesModule.class,
      joinrequests.JoinRequestsModule.class,
      locale.LocaleModule.class,
      leaderboard.LeaderboardModule.class,
      location.LocationPickerModule.class,
      login.LoginModule.class,
      engagement.MentionsModule.class,
      messages.MessagesModule.class,
      NftBottomSheetViewModelImpl_HiltModules.KeyModule.class,
      notifications.NotificationsModule.class,
      NumberScreenViewModelImpl_HiltModules.KeyModule.class,
      onboarding.OnboardingModule.class,
      chat.OpenChatModule.class,
      otp.OtpModule.class,
      password.PasswordModule.class,
      payments.PaymentsModule.class,
      PersonalizeLandingViewModel_HiltModules.KeyModule.class,
      postdetails.PostDetailsModule.class,
      PostCommentViewModelImpl_HiltModules.KeyModule.class,
      postlikes.PostLikesModule.class,
      locale.PreferredLanguageModule.class,
      resetpassword.viewmodel.coroutines.ActivityRetainedModule.class,
      core.PrivacyModule.class,
      ReportViewModelImpl_HiltModules.KeyModule.class,
      rewards.RewardsModule.class,
      savedposts.SavedPostsModule.class,
      search.SearchModule.class,
      settings.SettingsModule.class,
      location.SharedLocationModule.class,
      signup.SignUpModule.class,
      splash.SplashModule.class,
      stories.StoriesModule.class,
      tags.TagsModule.class,
      UserCommunityTabViewModel_HiltModules.KeyModule.class,
      UserConnectionTabViewModel_HiltModules.KeyModule.class,
      userfollowers.UserFollowersModule.class,
      userfollowing.UserFollowingModule.class,
      usermedia.UserMediaModule.class,
      userposts.UserPostsModule.class,
      UserProfileViewModel_HiltModules.KeyModule.class,
      usersettings.UserSettingsModule.class,
      UsersListingViewModel_HiltModules.KeyModule.class,
      verification.VerificationModule.class,
      wallet.WalletModule.class,
      WelcomeAuthViewModel_HiltModules.KeyModule.class,
      WelcomeLandingViewModelImpl_HiltModules.KeyModule.class,
      welcometour.WelcomeTourModule.class
})
@ActivityRetainedScoped
public abstract class ActivityRetainedSubcomponent
    implements ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        GeneratedComponent {
}

package app.di3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zalroria.coto.splashnointernet.presentation.viewmodel.NoInternetViewModelImpl
import javax.inject.Provider

/**
 * The view-model component: Hilt's ViewModelCImpl written out. getHiltViewModelMap gives, by
 * class name, a provider for each view model that the key set in ActivityComponent2 names; each
 * get() builds a new view model from the singleton and activity-retained graphs. A part adds the
 * view models of its own screens in a block of its own.
 */
class ViewModelCImpl(
    val singletonComponent: AppComponent2,
    val activityRetainedComponent: ActivityRetainedComponentImpl,
    val savedStateHandle: SavedStateHandle,
) : ViewModelSubcomponent() {

    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> = mapOf(
        // Start
        "com.zalroria.coto.common.presentation.bottomnavigation.controller.BottomNavigationViewModelImpl" to Provider {
            com.zalroria.coto.common.presentation.bottomnavigation.controller.BottomNavigationViewModelImpl(
                singletonComponent.dispatcherProvider.get(),
                singletonComponent.navigatorProvider.get(),
                app.screen.track.ScreenInfoHolder(singletonComponent.screenDetailsProvider.get()),
                singletonComponent.feedFilterEventProvider.get(),
                singletonComponent.communityTabEventProvider.get(),
                singletonComponent.analyticsTrackerProvider.get(),
            )
        },
        // Feed
        "feed.viewmodel.continuations.HomeFeedViewModel" to Provider {
            val graph = singletonComponent
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            val notifications = graph.notificationRepository()
            feed.viewmodel.continuations.HomeFeedViewModel(
                savedStateHandle,
                graph.dispatcherProvider.get(),
                graph.navigatorProvider.get(),
                graph.analyticsTrackerProvider.get(),
                apis.home.domain.GetHomeFeedUseCase(graph.dispatcherProvider.get(), userId, graph.homePersonalizationRepository()),
                norvinex.FeedRowRenderer(com.google.common.collect.ImmutableMap.of()),
                userId,
                app.user.injection.SearchUseCase(graph.userRepository()),
                app.inappnotification.usecase.GetUnreadNotificationsCountUseCase(notifications, userId),
                app.inappnotification.usecase.ClearNotificationCountUseCase(notifications, userId),
                app.inappnotification.usecase.NotificationRepositoryHolder(notifications),
                app.data.impl.PermissionConfigRepository(graph.sessionProviderProvider.get()),
                graph.referralRepository(),
                graph.referralConfigCacheProvider.get(),
                feed.impression.ImpressionEmitter(),
                graph.commentEventProvider.get(),
                graph.userEventProvider.get(),
                graph.feedFilterEventProvider.get(),
            )
        },
        "com.zalroria.coto.splashnointernet.presentation.viewmodel.NoInternetViewModelImpl" to Provider {
            NoInternetViewModelImpl(
                singletonComponent.dispatcherProvider.get(),
                singletonComponent.navigatorProvider.get(),
                app.selvanix.SelvaNix(singletonComponent.context()),
            )
        },
    )
}

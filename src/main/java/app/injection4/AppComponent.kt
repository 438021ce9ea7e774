/*
 * Groups ten component holders and providers into one object.
 */
package app.injection4

class AppComponent(
    val core: CoreComponentHolder,
    val contacts: ContactsComponent,
    val communities: CommunitiesProvider,
    val rewards: AnalyticsProvider,
    val profile: PreferenceProvider,
    val session: ResourceProvider,
    val ui: ApiProvider,
    val feeds: SessionProvider2,
    val notifications: NavigatorProvider,
    val messages: LoggerProvider
)

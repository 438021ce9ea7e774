/*
 * Declares the application-wide Dagger component. Its @Component annotation lists the modules
 * whose bindings it can serve. Its interfaces expose entry points for injecting the application,
 * for reading the fragment getContext flag, and for getting builders for activity-retained and
 * service components. Dagger generates the implementation from this declaration, so the class
 * declares no members.
 */
package app.di3;

import dagger.Component;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                app.hilt.modules.SingletonBindingModule.class,
                app.hilt.modules.SingletonProvidesModule.class,
                app.di.base.AbstractSingletonModule.class,
                ApplicationContextModule.class,
                app.di2.BindingModule.class,
                app.di7.CoreModule.class,
                app.di7.BindingModule.class,
                di.module.SingletonModule.class,
                app.data.NetworkModule.class,
                app.di5.SingletonModule.class,
                app.data.DatabaseModule.class,
                app.data.RepositoryModule.class,
                di.core.CoreModule.class,
                app.di.hilt.SingletonProvidesModule.class,
                app.di.hilt.SingletonBindsModule.class,
                app.config.ConfigModule.class,
                app.singleton.SingletonModule.class,
                app.di8.AppSingletonModule.class,
                app.data.UseCaseModule.class,
                app.briritra.di.CoachCardModule.class,
                app.di13.SingletonModule.class,
                app.di13.SingletonBindingsModule.class,
                NetworkServiceModule.class,
                StorageModule.class,
                di.module2.SingletonModule.class,
                di.singleton.SingletonComponentModule.class,
                app.di.modules4.SingletonHiltModule.class,
                app.di.core2.AppHiltModule.class,
                app.di.modules5.SingletonProvidesModule.class,
                app.preferences.PreferencesModule.class,
                HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
                app.preferences.SecurityModule.class,
                app.session.SessionModule.class,
                di.modules.SingletonModule.class,
                search.community.data.SingletonModule.class,
                di.modules2.SingletonProvidersModule.class,
                app.selvanix.ConnectivityMonitorModule.class,
                app.di.modules.SingletonServicesModule.class,
                app.di8.SingletonBindingsModule.class,
                app.module.singleton.SingletonModule.class,
                app.di2.ProvidesModule.class,
                app.di10.AppModule.class,
                di.modules2.SingletonBindingsModule.class,
                app.di6.AppModule.class,
                di4.AppModule.class,
                app.di.AppModule.class,
                app.di.singleton.HiltSingletonModule.class,
                app.data.AnalyticsModule.class,
                app.di14.AppModule.class,
                di.hilt.modules.BaseSingletonModule.class,
                di.hilt.modules.SingletonModule.class,
                app.di.hilt3.AbstractSingletonModule.class,
                app.di.hilt3.SingletonModule.class,
                app.di.core.SingletonCoreModule.class,
                app.di.core.SingletonAbstractModule.class,
                app.di.modules.SingletonRepositoriesModule.class,
                app.di.session.SessionHiltModule.class,
                app.di.modules5.SingletonBindsModule.class,
                di.module3.AbstractAppModule.class,
                di.module3.AppModule.class,
                app.bindings.AbstractSingletonModule.class,
                app.di.modules2.SingletonModule.class,
                app.tracking.TrackingModule.class,
                di.modules3.StorageModule.class,
                di.modules3.BindingModule.class,
                di.modules3.ServiceModule.class,
                websocket.di.WebSocketModule.class,
                di3.SingletonHiltModule.class,
                websocket.di.WebSocketClientModule.class,
                websocket.di.WebSocketServiceModule.class,
                app.logging.LoggingModule.class,
        }
)
public abstract class AppComponent implements ApplicationInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
}

/*
 * Registers a Hilt module in the activity-retained component whose body declares no bindings.
 */
package app.di.modules

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
abstract class RetainedServicesModule {

}

/*
 * Empty Hilt module installed in the activity-retained component, declaring no bindings.
 */
package di.modules

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Suppress("unused")
@Module
@InstallIn(ActivityRetainedComponent::class)
abstract class ActivityRetainedModule

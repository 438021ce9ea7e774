/*
 * Empty Hilt module installed in the activity-retained component, declaring no bindings.
 */
package di.activityretained

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@InstallIn(ActivityRetainedComponent::class)
@Module
abstract class ActivityRetainedComponentModule

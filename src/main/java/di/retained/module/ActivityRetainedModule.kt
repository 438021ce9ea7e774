/*
 * Declares an empty concrete Hilt module in the activity-retained component.
 */
package di.retained.module

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
class ActivityRetainedModule

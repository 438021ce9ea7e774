/*
 * Declares an empty Hilt module installed in the activity-retained component.
 */
package app.di.hilt2

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
class ActivityRetainedModule

/*
 * Empty Hilt module installed in the activity-retained component, with no bindings.
 */
package app.di.modules2

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@InstallIn(ActivityRetainedComponent::class)
@Module
abstract class ActivityRetainedModule

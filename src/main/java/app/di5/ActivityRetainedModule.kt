/*
 * Empty Hilt module installed in the activity-retained component, declaring no bindings.
 */
package app.di5

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
abstract class ActivityRetainedModule

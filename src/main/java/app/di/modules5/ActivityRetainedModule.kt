/*
 * Hilt module installed in the activity-retained component, with no bindings declared.
 */
package app.di.modules5

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
abstract class ActivityRetainedModule

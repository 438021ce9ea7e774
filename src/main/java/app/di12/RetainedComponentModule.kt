/*
 * Declares an empty Hilt module installed in the activity-retained component, contributing no
 * bindings.
 */
package app.di12

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
abstract class RetainedComponentModule

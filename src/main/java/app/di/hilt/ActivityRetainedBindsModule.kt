/*
 * Declares an empty abstract Dagger module that Hilt installs in ActivityRetainedComponent.
 */
package app.di.hilt

import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@dagger.Module
@InstallIn(ActivityRetainedComponent::class)
abstract class ActivityRetainedBindsModule

/*
 * Declares an empty abstract Hilt module installed in the activity-retained component.
 */
package di.retained.base

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
abstract class AbstractActivityRetainedModule

/*
 * Declares a Hilt module in ActivityRetainedComponent; with no members, it adds no bindings.
 */
package di3

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
abstract class ActivityRetainedHiltModule {
}

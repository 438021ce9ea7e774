package activitybindings

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Listed by the ActivityComponent graph; like the other modules of this tree it is empty, since the component
 * implementations hold the bindings.
 */
@Module
@InstallIn(ActivityComponent::class)
class ActivityBindingsModule

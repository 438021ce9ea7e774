package help

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

/**
 * Listed by the ActivityRetainedComponent graph; like the other modules of this tree it is empty, since the component
 * implementations hold the bindings.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
class HelpModule

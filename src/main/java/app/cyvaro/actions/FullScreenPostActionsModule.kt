package app.cyvaro.actions

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Listed by the ViewModelComponent graph; like the other modules of this tree it is empty, since the component
 * implementations hold the bindings.
 */
@Module
@InstallIn(ViewModelComponent::class)
class FullScreenPostActionsModule
